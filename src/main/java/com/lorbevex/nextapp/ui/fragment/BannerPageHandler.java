/*
 * Jumps the banner pager to the page index carried in each message's what field, passing false as
 * the second argument to setCurrentItem.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Message;

class BannerPageHandler extends Handler {
	final MainYueNiFragmentUI fragment;

	BannerPageHandler(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			this.fragment.bannerPager.setCurrentItem(msg.what, false);
		}
	}
}
