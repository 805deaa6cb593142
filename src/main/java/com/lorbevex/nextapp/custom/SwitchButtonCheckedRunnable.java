/*
 * Runnable that, when run, sets the captured checked state on its SwitchButton. The state is fixed
 * when the runnable is constructed.
 */
package com.lorbevex.nextapp.custom;

class SwitchButtonCheckedRunnable implements Runnable {
	final SwitchButton switchButton;
	private final boolean checked;

	SwitchButtonCheckedRunnable(SwitchButton switchButton, boolean checked) {
		this.switchButton = switchButton;
		this.checked = checked;
	}

	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
