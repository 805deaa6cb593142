/*
 * Posted task that clears the picker's layoutDeferred flag and then runs its deferred layout.
 */
package com.lorbevex.nextapp.ui.setting;

class DeferredLayoutRunnable implements Runnable {

	final WheelPicker host;
	
	DeferredLayoutRunnable(WheelPicker host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		host.layoutDeferred = false;
		host.performDeferredLayout();
	}
}
