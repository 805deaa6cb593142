/*
 * Sorts pager child views so that non-decor views come before decor views, and each group is in
 * ascending position order. For example, positions 4 and 1 give 3, so position 1 comes first.
 * Every compared view must carry ViewPagerLayoutParams, because the layout params are cast to that
 * type.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	public int compareViewOrder(View view, View view2) {
        final ViewPagerLayoutParams layoutParams = (ViewPagerLayoutParams) view
                .getLayoutParams();
        final ViewPagerLayoutParams layoutParams2 = (ViewPagerLayoutParams) view2
                .getLayoutParams();
        if (layoutParams.isDecor != layoutParams2.isDecor) {
            return layoutParams.isDecor ? 1 : -1;
        }
        return layoutParams.position - layoutParams2.position;
    }

	@Override
	public int compare(View view, View view2) {
		return compareViewOrder(view, view2);
	}
}
