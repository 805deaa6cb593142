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
		owner.optionIndex = (new StringBuilder(String.valueOf(i)))
				.toString();
		owner.optionView.setText(options[i]);
		owner.optionValue = (new StringBuilder(String.valueOf(i)))
				.toString();
	}
}
