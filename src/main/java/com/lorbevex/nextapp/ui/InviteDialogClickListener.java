/*
 * Shows a choice dialog built from the nearby_invite_guest array. The selection goes to
 * InviteChoiceListener, which submits the change to EventDetailUI.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class InviteDialogClickListener implements View.OnClickListener {
	final EventDetailUI eventDetailUi;
	InviteDialogClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	@Override
	public void onClick(View v) {
		MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.nearby_invite_guest);
		mdf.setListener(new InviteChoiceListener(this));
		mdf.show(eventDetailUi.getSupportFragmentManager(), "mdf");
	}
}
