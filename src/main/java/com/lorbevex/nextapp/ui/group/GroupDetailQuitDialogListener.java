package com.lorbevex.nextapp.ui.group;

import android.content.DialogInterface;

/**
 * Closes the confirm dialog first, then quits the group.
 */
class GroupDetailQuitDialogListener implements DialogInterface.OnClickListener{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailQuitDialogListener(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        groupDetailUI.quitGroup();
	}

}
