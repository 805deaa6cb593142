package com.lorbevex.nextapp.ui.fragment;

import java.util.TimerTask;

/**
 * Timer task of MainRecommendedFragmentUI's banner (as BannerAutoScrollTask2 is for the home tab):
 * picks the next banner page (forward from the first page, back to the first from the last one,
 * and in the current direction in between) and hands the index to the fragment's handler, which moves the pager on the UI thread.
 */
class BannerAutoScrollTask extends TimerTask {

	final MainRecommendedFragmentUI owner;

	BannerAutoScrollTask(MainRecommendedFragmentUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int i = owner.bannerPager.getCurrentItem();
		int nextPage;
		if (i == owner.bannerPics.size() - 1) {
			owner.canLoadMore = false;
			nextPage = 0;
		} else if (i == 0) {
			owner.canLoadMore = true;
			nextPage = 1;
		} else if (owner.canLoadMore) {
			nextPage = i + 1;
		} else {
			nextPage = i - 1;
		}
		owner.handler.sendEmptyMessage(nextPage);
	}
}
