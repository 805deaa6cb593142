/*
 * Pages a ViewPager through a list whose elements are themselves the page views. instantiateItem
 * adds the view at a position and returns that same view as the page key, so isViewFromObject can
 * match by identity. Nothing is saved or restored across state changes.
 */
package com.lorbevex.nextapp.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DefaultPagerAdapter extends PagerAdapter 
{
	private List items;

	public DefaultPagerAdapter(List items){
		this.items = items;
	}
	
	/**
	 * Removes the view at position modulo the list size, so positions past the end wrap round; an
	 * empty list makes the modulo throw.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position%items.size()));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}


	@Override
	public Object instantiateItem(View container, int position) {
		// Exceptions from addView, such as a view that already has a parent, are printed and
		// swallowed, and the item is still returned as the page key.
		try {
			((ViewPager) container).addView((View) items.get(position), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Identity works only because instantiateItem returns the view object itself.
		return container == object;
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
