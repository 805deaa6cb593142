/*
 * Per-child layout params for ViewPager. By default a child fills the parent. When the params are
 * inflated from XML, only gravity is read from ViewPager.LAYOUT_ATTRS.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class ViewPagerLayoutParams extends ViewGroup.LayoutParams {

	public boolean isDecor;

	public int gravity;

	/**
	 * Starts at zero.
	 */
	float widthFactor = 0.f;

	boolean needsMeasure;

	int position;

	int childIndex;

	public ViewPagerLayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public ViewPagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, ViewPager.LAYOUT_ATTRS);
		// Index 0 of LAYOUT_ATTRS gives the gravity, defaulting to TOP. The typed array is
		// recycled once it has been read.
		gravity = a.getInteger(0, Gravity.TOP);
		a.recycle();
	}
}
