package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class InviteOptionListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	private final String[] options;

	InviteOptionListener(LauncherInviteUI launcherinviteui, String as[]) {
		owner = launcherinviteui;
		options = as;
	}

	/**
	 * The same index string goes into optionIndex and optionValue; choosing the third option
	 * stores "2" in both.
	 */
	public void onSelect(int i) {
		owner.genderType = (new StringBuilder(String.valueOf(i)))
				.toString();
		owner.genderScope.setText(options[i]);
		owner.gender = (new StringBuilder(String.valueOf(i)))
				.toString();
	}
}
