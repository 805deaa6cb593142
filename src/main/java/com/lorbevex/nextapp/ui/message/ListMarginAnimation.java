/*
 * Animation that slides the select-member title bar upward by raising its negative top margin from
 * 0 toward the bar's starting height.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class ListMarginAnimation extends Animation {
	final SelectGroupMemberListUI searchUI;
	/**
	 * Height in pixels that the margin travels over the whole run.
	 */
	private final int startHeight;

	ListMarginAnimation(SelectGroupMemberListUI ui, int startHeight) {
		this.searchUI = ui;
		this.startHeight = startHeight;
	}

	/**
	 * Example: with startHeight 120, at interpolated time 0.5 the top margin is -60; at 1.0 this
	 * method returns without setting a margin.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (interpolatedTime == 1.0D)
			return;
		else {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.searchUI.titleBar
					.getLayoutParams();
			p.setMargins(
					0,
					-(int) (startHeight * interpolatedTime),
					0, 0);
			// The margin change takes effect only after a new layout pass.
			this.searchUI.titleBar.requestLayout();
		}
	}

	/**
	 * Tells the animation framework that the view's bounds change each frame.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
