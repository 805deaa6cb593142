/*
 * On a click, opens a dialog listing the change_social_bg_array options and passes the choice to a
 * callback that opens the owner's photo picker.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class SocialCircleBackgroundClickListener implements View.OnClickListener {

	final SocialCircleUI owner;
	
	SocialCircleBackgroundClickListener(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The fragment is shown under the tag "mdf".
		MyDialogFragment fragment = new MyDialogFragment(3, null,
				R.array.change_social_bg_array);
		fragment.setListener(new SocialCircleBackgroundDialogCallback(this));
		fragment.show(owner.getSupportFragmentManager(), "mdf");
	}

}
