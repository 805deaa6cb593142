package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

/**
 * Item 0 switches membership to the opposite of the current joined state. Item 1 asks for
 * confirmation before quitting.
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
			if (groupDetailUI.activity.isJoined()) {
				groupDetailUI.toggleJoin(false);
            } else {
            	groupDetailUI.toggleJoin(true);
            }
			break;
		case 1:
			groupDetailUI.showQuitDialog();
			break;
		default:
			break;
		}
	}

}
