package com.lorbevex.nextapp.ui.group;

import android.view.View;

class ShowBarTask implements Runnable {
	final TouchShowListener owner;

	ShowBarTask(TouchShowListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Zooms out before making tempView visible.
		owner.owner.onZoomOut();
		owner.owner.tempView.setVisibility(View.VISIBLE);
	}
}
