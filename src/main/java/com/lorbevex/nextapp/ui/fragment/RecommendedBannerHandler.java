package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Moves MainRecommendedFragmentUI's banner pager to the page index carried in msg.what, with the
 * smooth-scroll flag off (the counterpart of BannerPageHandler on the home tab).
 */
class RecommendedBannerHandler extends Handler {
	final MainRecommendedFragmentUI fragment;

	RecommendedBannerHandler(MainRecommendedFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			fragment.bannerPager.setCurrentItem(msg.what, false);
		}
	}
}
