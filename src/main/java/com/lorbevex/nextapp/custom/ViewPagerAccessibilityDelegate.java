/*
 * Adds accessibility support to the custom ViewPager. Events and node info are labelled with the
 * ViewPager class name, and the pager is marked scrollable only when its adapter has more than one
 * page. Scroll-forward and scroll-backward actions move currentItem by one page. The delegate
 * reads the pager's adapter and currentItem fields directly.
 */
package com.lorbevex.nextapp.custom;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class ViewPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final ViewPager viewPager;

	ViewPagerAccessibilityDelegate(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * False when there is no adapter or when the adapter has zero or one page.
	 */
	private boolean hasMultiplePages() {
		return viewPager.adapter != null && viewPager.adapter.getCount() > 1;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
		recordCompat.setScrollable(hasMultiplePages());
		// Scroll events also carry the item count, with both the from and to index set to the
		// current item.
		if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED &&
				viewPager.adapter != null) {
			recordCompat.setItemCount(viewPager.adapter.getCount());
			recordCompat.setFromIndex(viewPager.currentItem);
			recordCompat.setToIndex(viewPager.currentItem);
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager.class.getName());
		info.setScrollable(hasMultiplePages());
		// Actions are offered only in the directions the pager can currently scroll. Direction 1
		// is forward and -1 is backward.
		if (viewPager.canScrollHorizontally(1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		if (viewPager.canScrollHorizontally(-1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// The base delegate handles the action first, and only actions it leaves unhandled reach
		// the switch.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
			if (viewPager.canScrollHorizontally(1)) {
				// The direction is checked again when the action runs. For example, at item 2 a
				// forward action moves to item 3.
				viewPager.setCurrentItem(viewPager.currentItem + 1);
				return true;
			}
			return false;
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
			if (viewPager.canScrollHorizontally(-1)) {
				viewPager.setCurrentItem(viewPager.currentItem - 1);
				return true;
			}
			return false;
		}
		return false;
	}
}
