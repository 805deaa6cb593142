package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class PopupDismissTouchListener implements View.OnTouchListener {
    final CreateDynamicUI ui;

    PopupDismissTouchListener(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    /**
     * Hides the face panel and the keyboard. Returning false lets the view still
     * handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.ui.faceView.isShown()) {
            this.ui.faceView.setVisibility(View.GONE);
        }
        AppUtils.hideKeyboard(this.ui);
        return false;
    }
}
