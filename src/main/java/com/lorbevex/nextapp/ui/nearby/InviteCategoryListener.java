package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class InviteCategoryListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	private final String[] options;

	InviteCategoryListener(LauncherInviteUI launcherinviteui, String as[]) {
		owner = launcherinviteui;
		options = as;
	}

	/**
	 * Stores the index as a string and shows that option's label. i must be within options.
	 */
	public void onSelect(int i) {
		owner.peopleType = (new StringBuilder(String.valueOf(i)))
				.toString();
		owner.selectedScope.setText(options[i]);
	}
}
