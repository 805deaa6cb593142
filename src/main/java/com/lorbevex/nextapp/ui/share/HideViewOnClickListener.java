/*
 * Click listener that sets the view given at construction to GONE, regardless of which view
 * received the click.
 */
package com.lorbevex.nextapp.ui.share;

import android.view.View;

class HideViewOnClickListener implements View.OnClickListener {

    final RegisterUtil owner;
    private final View view;
    HideViewOnClickListener(RegisterUtil owner, View view) {
      this.owner = owner;
      this.view = view;
    }

    @Override
    public void onClick(View v) {
      view.setVisibility(View.GONE);
    }
  }
