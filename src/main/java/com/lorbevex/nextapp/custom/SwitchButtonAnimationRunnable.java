package com.lorbevex.nextapp.custom;

final class SwitchButtonAnimationRunnable implements Runnable {
	final SwitchButton switchButton;
	
	SwitchButtonAnimationRunnable(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void run() {
        // keep stepping and re-posting while the animation is running
        if (switchButton.animating) {
            switchButton.doAnimation();
            // Re-posts itself after each step; the loop stops once animating is false.
            ViewPostHelper.post(this);
        }
    }
}
