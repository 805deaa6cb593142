/*
 * Reloads the owner's feed starting from page 1 when run.
 */
package com.lorbevex.nextapp.ui.socialcircle;

class SocialCircleRefreshTask implements Runnable {

	final SocialCircleUI owner;

	SocialCircleRefreshTask(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadPage(1);
	}

}
