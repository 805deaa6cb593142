package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class InviteOptionListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	private final String[] options;

	InviteOptionListener(LauncherInviteUI owner, String[] options) {
		this.owner = owner;
		this.options = options;
	}

	/**
	 * The same index string goes into genderType and gender; choosing the third option
	 * stores "2" in both.
	 */
	public void onSelect(int index) {
		owner.genderType = (new StringBuilder(String.valueOf(index)))
				.toString();
		owner.genderScope.setText(options[index]);
		owner.gender = (new StringBuilder(String.valueOf(index)))
				.toString();
	}
}
