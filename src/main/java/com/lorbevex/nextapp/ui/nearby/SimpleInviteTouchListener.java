package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class SimpleInviteTouchListener implements View.OnTouchListener {

    final LauncherInviteSimpleUI owner;

    SimpleInviteTouchListener(LauncherInviteSimpleUI owner) {
        this.owner = owner;
    }

    /**
     * On finger-down, if some view holds focus with a window, this hides the keyboard,
     * clears the theme field's focus and consumes the touch. Any other touch passes on.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.getCurrentFocus() != null)
            if (owner.getCurrentFocus().getWindowToken() != null) {
                AppUtils.hideKeyboard(owner);
                owner.inviteThemeEdit.clearFocus();
                return true;
            }
        return false;
    }
}
