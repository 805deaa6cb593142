/*
 * Touch listener for the dynamic-group creation screen that closes the face panel, if it is
 * showing, and hides the soft keyboard whenever its view is touched.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class CreateGroupTouchListener implements View.OnTouchListener {

    final CreateDynamicGroupActivityUI activity;

    CreateGroupTouchListener(CreateDynamicGroupActivityUI activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.faceView.isShown()) {
            activity.faceView.setVisibility(View.GONE);
        }

        AppUtils.hideKeyboard(activity);
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
