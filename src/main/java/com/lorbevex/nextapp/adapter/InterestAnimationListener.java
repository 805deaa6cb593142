/*
 * Finishes a row deletion once its slide animation ends. It removes the entry at the captured
 * position, refreshes the list, then clears the animating flag so another delete may start.
 */
package com.lorbevex.nextapp.adapter;

import android.view.animation.Animation;

class InterestAnimationListener implements Animation.AnimationListener {
	final InterestDeleteListener clickListener;
	private final int position;
	
	InterestAnimationListener(InterestDeleteListener clickListener, int position) {
		this.clickListener = clickListener;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		clickListener.adapter.items.remove(position);
		clickListener.adapter.notifyDataSetChanged();
		clickListener.adapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Raises the flag again; the click handler already set it when the tap arrived.
		clickListener.adapter.animating = true;
		
	}
	

	

}
