/*
 * Applies a choice from the third option list: its label goes into visibleScopeText and the index
 * into readPerm as a string, so 2 becomes "2".
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class CreateGroupThirdOptionListener implements OptionSelectListener{

	final CreateGroupActivityUI createGroupUI;
	private final String[] periods;
	
	CreateGroupThirdOptionListener(CreateGroupActivityUI createGroupUI, String[] periods){
		this.createGroupUI = createGroupUI;
		this.periods = periods;
	}
	
	@Override
	public void onSelect(int which) {
		createGroupUI.visibleScopeText.setText(periods[which]);
		createGroupUI.readPerm = which + "";
	}

}
