/*
 * Handles a choice made in the background dialog by opening the list screen's photo picker, which
 * it reaches through the click listener that created it.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class DynamicBackgroundDialogListener implements OptionSelectListener {
	
	final DynamicBackgroundClickListener parent;
	
	DynamicBackgroundDialogListener(final DynamicBackgroundClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSelect(int position) {
		// The position is ignored, so every option opens showPhotoPicker.
		parent.dynamicListUI.showPhotoPicker();
	}
}
