/*
 * On any touch, hides the soft keyboard and the face panel if it is showing. It returns false, so
 * the touched view still handles the event.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class KeyboardDismissTouchListener implements View.OnTouchListener {
    final CreateDynamicUI ui;

    KeyboardDismissTouchListener(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(this.ui);
        if (this.ui.faceView.isShown()) {
            this.ui.faceView.setVisibility(View.GONE);
        }
        return false;
    }
}
