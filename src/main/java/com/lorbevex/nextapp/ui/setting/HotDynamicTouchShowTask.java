/*
 * Delayed work from HotDynamicTouchListener that hides the face panel of HotDynamicDetailUI and
 * makes its tempView visible.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

class HotDynamicTouchShowTask implements Runnable {
	HotDynamicTouchShowTask(HotDynamicTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.ui.hideFacePanel();
		owner.ui.tempView.setVisibility(View.VISIBLE);
	}
	
	final HotDynamicTouchListener owner;
}
