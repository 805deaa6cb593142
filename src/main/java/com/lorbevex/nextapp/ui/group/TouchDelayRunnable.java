/*
 * Hides the group space face panel; TouchDelayListener posts it 100 ms after a touch down.
 */
package com.lorbevex.nextapp.ui.group;

class TouchDelayRunnable implements Runnable {
	final TouchDelayListener owner;
	TouchDelayRunnable(TouchDelayListener in) {
		owner = in;
	}

	@Override
    public void run() {
        owner.spaceUi.hideFacePanel();
    }
}
