package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

/**
 * Creator's manage menu. Item 0 opens or closes the activity, the opposite of its current state. Item 1
 * opens the share grid, which the creator reaches only from here.
 */
class GroupDetailMenuListener implements OptionSelectListener{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailMenuListener(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onSelect(int which) {
		switch (which) {
		case 0:
			if (groupDetailUI.detail.isStatus()) {
				groupDetailUI.controlActivity(false);
            } else {
            	groupDetailUI.controlActivity(true);
            }
			break;
		case 1:
			groupDetailUI.showShareDialog();
			break;
		default:
			break;
		}
	}

}
