/*
 * Makes the reminder options act as a single choice: the tapped position is enabled, every other
 * option is disabled, and the adapter receives the list again to redraw.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.adapter.ChoiceSelectListener;
import com.lorbevex.nextapp.model.OptionItem;

class GroupDetailTabListener implements ChoiceSelectListener{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailTabListener(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onSelect(int position) {
		for (int i = 0; i < groupDetailUI.remindOptions.size(); i++) {
        	OptionItem optionItem = (OptionItem) groupDetailUI.remindOptions.get(i);
        	// A position outside the list matches no index, which leaves every option disabled.
        	if(i == position){
        		optionItem.setEnabled(true);
        	}else {
        		optionItem.setEnabled(false);
			}
			
		}
        groupDetailUI.choiceAdapter.setItems(groupDetailUI.remindOptions);
	}

}
