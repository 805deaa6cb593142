/*
 * Handles a click on the background by building a MyDialogFragment from the change_social_bg_array
 * options. It attaches a DynamicBackgroundDialogListener and shows the dialog with the tag mdf on
 * the list screen's fragment manager.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class DynamicBackgroundClickListener implements View.OnClickListener {
	
	final DynamicListUI dynamicListUI;
	
	DynamicBackgroundClickListener(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public void onClick(View v) {
		MyDialogFragment dialogFragment = new MyDialogFragment(
				3, null,
				R.array.change_social_bg_array);
		// The dialog listener gets this listener and reaches the list screen through its
		// dynamicListUI field.
		dialogFragment.setListener(new DynamicBackgroundDialogListener(this));
		dialogFragment
				.show(dynamicListUI.getSupportFragmentManager(), "mdf");
	}
}
