/*
 * Runnable that performs a click on its SwitchButton when run, so the click can happen later.
 */
package com.lorbevex.nextapp.custom;

final class SwitchButtonClickRunnable implements Runnable {
	final SwitchButton switchButton;

	SwitchButtonClickRunnable(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}
	@Override
	public void run() {
		this.switchButton.performClick();
	}
}
