/*
 * On finger-down it hides the soft keyboard of LauncherInviteUI. It returns false so the touch
 * still reaches the view's own handling.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class InviteTouchListener implements View.OnTouchListener {

	final LauncherInviteUI owner;

	InviteTouchListener(LauncherInviteUI owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils.hideKeyboard(owner);
		}

		return false;
	}
}
