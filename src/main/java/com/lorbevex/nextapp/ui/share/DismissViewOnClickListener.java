/*
 * Click listener that hides the view given at construction by setting it to GONE, whichever view
 * was clicked.
 */
package com.lorbevex.nextapp.ui.share;

import android.view.View;

class DismissViewOnClickListener implements View.OnClickListener {

    final RegisterUtil owner;
    private final View view;
    DismissViewOnClickListener(RegisterUtil owner, View view) {
      this.owner = owner;
      this.view = view;
    }

    @Override
    public void onClick(View v) {
      view.setVisibility(View.GONE);
    }
  }
