package com.lorbevex.nextapp.ui.group;

import android.view.View;

class ShowBarTask implements Runnable {
	final TouchShowListener owner;

	ShowBarTask(TouchShowListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Hides the face panel before making tempView visible.
		owner.owner.hideFacePanel();
		owner.owner.tempView.setVisibility(View.VISIBLE);
	}
}
