/*
 * Applies a choice from the first option list on the create screen: the index goes into peopleType
 * as a decimal string and its label into scopeText.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class CreateGroupFirstOptionListener implements OptionSelectListener{

	final CreateGroupActivityUI createGroupUI;
	private final String[] periods;
	
	CreateGroupFirstOptionListener(CreateGroupActivityUI createGroupUI, String[] periods){
		this.createGroupUI = createGroupUI;
		this.periods = periods;
	}
	
	@Override
	public void onSelect(int which) {
		createGroupUI.peopleType = which + "";
		// which must be a valid index into periods, or the label lookup throws.
		createGroupUI.scopeText.setText(periods[which]);
	}

}
