/*
 * Applies a choice from the second option list: the index, as a string, goes into both genderType
 * and gender, and its label into genderScopeText.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class CreateGroupSecondOptionListener implements OptionSelectListener{

	final CreateGroupActivityUI createGroupUI;
	private final String[] periods;
	
	CreateGroupSecondOptionListener(CreateGroupActivityUI createGroupUI, String[] periods){
		this.createGroupUI = createGroupUI;
		this.periods = periods;
	}
	
	@Override
	public void onSelect(int which) {
		createGroupUI.genderType = which + "";
		// which must be a valid index into periods, or the label lookup throws.
		createGroupUI.genderScopeText.setText(periods[which]);
		createGroupUI.gender = which + "";
	}

}
