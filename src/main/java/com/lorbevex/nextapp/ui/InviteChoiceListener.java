/*
 * Turns the choice made in the invite-guest dialog into an activity change of type 3, passing the
 * chosen index as the last argument.
 */
package com.lorbevex.nextapp.ui;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class InviteChoiceListener implements OptionSelectListener {
	final InviteDialogClickListener inviteClickListener;
	InviteChoiceListener(InviteDialogClickListener inviteClickListener) {
		this.inviteClickListener = inviteClickListener;
	}
	@Override
	public void onSelect(int index) {
		if (index == 0) {
			inviteClickListener.eventDetailUi.submitActivityChange(3, 0, null, null, null, null, null, 0, 0, 0);
		} else if (index == 1) {
			inviteClickListener.eventDetailUi.submitActivityChange(3, 0, null, null, null, null, null, 0, 0, 1);
		} else {
			inviteClickListener.eventDetailUi.submitActivityChange(3, 0, null, null, null, null, null, 0, 0, 2);
		}
	}
}
