/*
 * Finishes a scroll by setting the pager's scroll state to 0 and then calling populate, in that
 * order.
 */
package com.lorbevex.nextapp.custom;

class ViewPagerCompleteScrollRunnable implements Runnable {
	final ViewPager viewPager;

	ViewPagerCompleteScrollRunnable(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void run() {
		viewPager.setScrollState(0);
		viewPager.populate();
	}
}
