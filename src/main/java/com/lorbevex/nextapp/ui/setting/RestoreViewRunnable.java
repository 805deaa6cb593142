package com.lorbevex.nextapp.ui.setting;

import android.view.View;

/**
 * Hides the emoji panel and shows the overlay, reaching the activity through the listener that
 * posted it.
 */
class RestoreViewRunnable implements Runnable {
	final TouchDelayListener owner;

	RestoreViewRunnable(TouchDelayListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.detailUI.hideFacePanel();
		owner.detailUI.overlayView.setVisibility(View.VISIBLE);
	}
}
