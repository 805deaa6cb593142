/*
 * Click listener that hides the owner's rootView, the view passed to initBirthdayPicker, by
 * setting it to GONE.
 */
package com.lorbevex.nextapp.ui.share;

import android.view.View;

class HideDialogOnClickListener implements View.OnClickListener {

    final RegisterUtil owner;
    HideDialogOnClickListener(RegisterUtil owner) {
      super();
      this.owner = owner;
    }

    @Override
    public void onClick(View v) {

      owner.rootView.setVisibility(View.GONE);
    }
  }
