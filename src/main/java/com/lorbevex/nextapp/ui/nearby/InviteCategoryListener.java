package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class InviteCategoryListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	private final String[] options;

	InviteCategoryListener(LauncherInviteUI owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	/**
	 * Stores the index as a string and shows that option's label. The index must be within options.
	 */
	public void onSelect(int index) {
		owner.peopleType = (new StringBuilder(String.valueOf(index)))
				.toString();
		owner.selectedScope.setText(options[index]);
	}
}
