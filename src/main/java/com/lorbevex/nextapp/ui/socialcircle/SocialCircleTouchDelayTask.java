/*
 * Hides the owner's face panel, reached through the touch listener's owner field, when the delayed
 * post fires.
 */
package com.lorbevex.nextapp.ui.socialcircle;

class SocialCircleTouchDelayTask implements Runnable {
	
	final SocialCircleTouchListener listener;
	
	SocialCircleTouchDelayTask(SocialCircleTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.owner.hideFacePanel();
	}
}
