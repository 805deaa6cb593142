/*
 * Feeds a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view for a
 * position and returns that view itself as the page key, so isViewFromObject compares by identity,
 * and destroyItem removes it again; state saving does nothing.
 */
package com.lorbevex.nextapp.util;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 表情viewPager的适配器
 * 
 * 
 */
class FacePagerAdapter extends PagerAdapter {

	private List<View> faceViews;

	public FacePagerAdapter(Context mContext, List<View> views) {
		super();
		this.faceViews = views;
	}

	/**
	 * The modulo maps a position back into the list; since getCount equals the list size,
	 * positions are already in range.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(faceViews.get(position
				% faceViews.size()));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return faceViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// An addView failure is only logged, and the view is still returned as the page key.
		try {
			((ViewPager) container).addView(faceViews.get(position), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return faceViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
