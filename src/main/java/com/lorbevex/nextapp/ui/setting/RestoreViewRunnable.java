package com.lorbevex.nextapp.ui.setting;

import android.view.View;

/**
 * Restores the title bar and shows the overlay, reaching the activity through the listener that
 * posted it.
 */
class RestoreViewRunnable implements Runnable {
	final TouchDelayListener owner;

	RestoreViewRunnable(TouchDelayListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.detailUI.initTitleBar();
		owner.detailUI.overlayView.setVisibility(View.VISIBLE);
	}
}
