package com.lorbevex.nextapp.ui.group;

import android.content.DialogInterface;

/**
 * Confirm button of the reminder dialog: closes the dialog first, then sets the chosen reminder.
 */
class GroupDetailQuitDialogListener implements DialogInterface.OnClickListener{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailQuitDialogListener(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        groupDetailUI.setRemindAlarm();
	}

}
