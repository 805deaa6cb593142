package com.lorbevex.nextapp.ui.setting;

import android.widget.Scroller;

/**
 * Drives flings and smooth scrolls one frame per post, re-posting until the Scroller ends or the
 * host sets shouldStopFling.
 */
class FlingRunnable implements Runnable {
	
	final WheelPicker host;

	public FlingRunnable(WheelPicker host) {
		this.host = host;
		scroller = new Scroller(host.getContext());
	}
	
	private void cancelFling()  {
		host.removeCallbacks(this);
	}
	
	private void finishFling(boolean useDefaultAction) {
		host.smoothScrolling = false;
		// Forcing finish makes a later computeScrollOffset return false.
		scroller.forceFinished(true);
		if (useDefaultAction)
			host.scrollIntoSlots();
		host.onFlingFinished();
    }
	
	public void continueFling() {
		// With no items nothing can move; finish and snap at once.
		if (host.itemCount == 0) {
            finishFling(true);
            return;
        }
		
		host.shouldStopFling = false;
		
		final Scroller scroller = this.scroller;

		boolean more = scroller.computeScrollOffset();
		int y = scroller.getCurrY();

		// Flip sign to convert finger direction to list items direction
		// (e.g. finger moving down means list is moving towards the top)
		int delta = targetY - y;

		int offsetToScrap = 0;
		
        if (delta > 0) {
            // List is moving towards the top. Use first view as the motion position
        	host.motionPosition = host.firstPosition;
            // Each frame moves at most one less than the inner height. E.g. height 500, padding 10
            // and 10: at most 479 pixels.
            offsetToScrap = Math.min(host.getHeight() - host.getPaddingTop() - host.getPaddingBottom() - 1, delta);
        } else {
            // List is moving towards the bottom. Use last view as the motion position.
            int offsetToLast = host.getChildCount() - 1;
            host.motionPosition = host.firstPosition + offsetToLast;
            offsetToScrap = Math.max(-(host.getHeight() - host.getPaddingBottom() - host.getPaddingTop() - 1), delta);
        }
		
        host.trackMotionScrollVertical(offsetToScrap);
		
        if (more && !host.shouldStopFling) {
            // The next delta is measured from this frame's position.
            targetY = y;
            host.postOnAnimation(this);
        } else {
            finishFling(true);
        }
	}
	
	public void fling(int velocityY) {
		if (velocityY == 0) return;
		cancelFling();
		if (host.isVertical()) {
			// Negative velocity starts at Integer.MAX_VALUE so the scroller can count down inside
			// its 0 to MAX range.
			int initialY = velocityY < 0 ? Integer.MAX_VALUE : 0;
			targetY = initialY;
			scroller.fling(0, initialY, 0, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			host.post(this);
		} else {
			int initialX = velocityY < 0 ? Integer.MAX_VALUE : 0;
			targetX = initialX;
			// The single velocity argument drives X on a horizontal wheel.
			scroller.fling(initialX, 0, velocityY, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			host.post(this);
		}
	}
	
	/**
     * Stops the remembered fling from starting again.
     *
     */
    public void stop(boolean scrollIntoSlots) {
        // Removes any queued frame first, so run() cannot fire after stopping.
        cancelFling();
        finishFling(scrollIntoSlots);
    }
	
	public void startSmoothScroll(int distance) {
		if (distance == 0) return;
		
		if (host.isVertical()) {
			cancelFling();
			host.smoothScrolling = true;
			targetY = 0;
			// Scrolling to -distance makes the summed deltas (targetY - y) equal +distance.
			scroller.startScroll(0, 0, 0, -distance, host.animationDuration);
			host.post(this);
		} else {
			cancelFling();
			host.smoothScrolling = true;
			targetX = 0;
			scroller.startScroll(0, 0, -distance, 0, host.animationDuration);
			host.post(this);
		}
	}
	
	Scroller scroller;
	private int targetX;
	private int targetY;
	
	@Override
	public void run() {
		// Vertical work lives in continueFling; this branch mirrors it on X.
		if (host.isVertical()) continueFling();
		else {
			if (host.itemCount == 0) {
	            finishFling(true);
	            return;
	        }

	        host.shouldStopFling = false;

	        final Scroller scroller = this.scroller;

	        boolean more = scroller.computeScrollOffset();
	        int x = scroller.getCurrX();

	        // Flip sign to convert finger direction to list items direction
	        // (e.g. finger moving right means list is moving towards the left)
	        int delta = targetX - x;

	        int offsetToScrap = 0;

	        if (delta > 0) {
	            // List is moving towards the left. Use first view as the motion position
	        	host.motionPosition = host.firstPosition;
	            offsetToScrap = Math.min(host.getWidth() - host.getPaddingLeft() - host.getPaddingRight() - 1, delta);
	        } else {
	            // List is moving towards the right. Use last view as the motion position.
	            int offsetToLast = host.getChildCount() - 1;
	            host.motionPosition = host.firstPosition + offsetToLast;
	            offsetToScrap = Math.max(-(host.getWidth() - host.getPaddingRight() - host.getPaddingLeft() - 1), delta);
	        }
	        
	        host.trackMotionScrollHorizontal(offsetToScrap);

	        if (more && !host.shouldStopFling) {
	            targetX = x;
	            host.post(this);
	        } else {
	            finishFling(true);
	        }
		}
	}
}
