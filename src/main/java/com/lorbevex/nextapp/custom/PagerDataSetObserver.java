/*
 * Relays adapter data notifications to its ViewPager. A change and an invalidation both call
 * dataSetChanged, so the pager treats them the same way.
 */
package com.lorbevex.nextapp.custom;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
	final ViewPager viewPager;

	PagerDataSetObserver(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onChanged() {
		viewPager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		viewPager.dataSetChanged();
	}
}
