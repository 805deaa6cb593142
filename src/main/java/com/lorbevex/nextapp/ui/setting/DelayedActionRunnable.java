/*
 * Runnable that, when run, calls the wheel picker's performDelayedAction and nothing else.
 */
package com.lorbevex.nextapp.ui.setting;

class DelayedActionRunnable implements Runnable {

	final WheelPicker host;
	
	DelayedActionRunnable(WheelPicker host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		host.performDelayedAction();
	}
}
