/*
 * Page callbacks for scroll progress within a position, for the newly selected page and for
 * scroll-state changes.
 */
package com.lorbevex.nextapp.custom;

public interface OnPageChangeListener {
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	public void onPageSelected(int position);
	public void onPageScrollStateChanged(int state);
}
