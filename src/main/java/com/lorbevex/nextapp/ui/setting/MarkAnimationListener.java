/*
 * Finishes a tab-indicator slide in MarkUI by resetting the indicator's left margin to 0 and
 * recording the new tab's offset.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class MarkAnimationListener implements Animation.AnimationListener {
	MarkAnimationListener(MarkUI ui, int index) {
		this.ui = ui;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// 当动画结束后需要将相应的lineLayout动态设置为之前保留的状态【静态】
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ui.tabIndicator.getLayoutParams();
		layoutParams.leftMargin = 0;
		ui.tabIndicator.setLayoutParams(layoutParams);
		// currentOffset becomes the selected tab's start; for example, index 2 with tabWidth 180
		// gives 360.
		ui.currentOffset = index * ui.tabWidth;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	final MarkUI ui;
	private final int index;

}
