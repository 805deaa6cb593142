/*
 * Scrolls the discussion list to the reply item. It reads replyPosition and replyItemHeight inside
 * run, so it uses the values current when it executes rather than when it was posted.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

/**
 * Same computation as GroupDetailScrollRunnable, using replyPosition and replyItemHeight.
 */
class GroupDetailScrollToTopRunnable implements Runnable{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailScrollToTopRunnable(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			groupDetailUI.discussLv.setSelection(groupDetailUI.replyPosition);
        } else {
        	// For example, with visibleHeight 1200, replyItemHeight 150 and 88dp = 176 px at 2x
        	// density, the item's top lands 874 px from the list top.
        	groupDetailUI.discussLv.smoothScrollToPositionFromTop(groupDetailUI.replyPosition,
        			groupDetailUI.visibleHeight - groupDetailUI.replyItemHeight - AppUtils.dpToPx(groupDetailUI, 88.0F));
        }
	}

}
