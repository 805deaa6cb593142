/*
 * Scrolls the discussion list to a given item. Below API 11 it only jumps to the item. Otherwise
 * the item's top lands at visibleHeight minus offset minus 88dp; for example, 1000 - 120 - 264 =
 * 616 px at 3x density.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class GroupDetailScrollToPositionRunnable implements Runnable{

	final GroupActivityDetailUI groupDetailUI;
	private final int position;
	private final int offset;

	GroupDetailScrollToPositionRunnable(GroupActivityDetailUI groupDetailUI, int position, int offset){
		this.groupDetailUI = groupDetailUI;
		this.position = position;
		this.offset = offset;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			groupDetailUI.discussLv.setSelection(position);
        } else {
        	groupDetailUI.discussLv.smoothScrollToPositionFromTop(position,
        			groupDetailUI.visibleHeight - offset - AppUtils.dpToPx(groupDetailUI, 88.0F));
        }
	}

}
