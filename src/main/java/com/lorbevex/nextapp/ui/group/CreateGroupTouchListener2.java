/*
 * Hides the soft keyboard as soon as a touch starts on the view this listener is attached to.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class CreateGroupTouchListener2 implements View.OnTouchListener{

	final CreateGroupActivityUI createGroupUI;
	
	CreateGroupTouchListener2(CreateGroupActivityUI createGroupUI){
		this.createGroupUI = createGroupUI;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils.hideKeyboard(createGroupUI);
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}

}
