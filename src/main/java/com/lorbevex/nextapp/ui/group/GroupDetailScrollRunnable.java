package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

/**
 * Below API 11 there is no smoothScrollToPositionFromTop, so the list jumps instead. Otherwise the
 * item's top lands at visibleHeight minus replyItemHeight minus 88dp.
 */
class GroupDetailScrollRunnable implements Runnable{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailScrollRunnable(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			groupDetailUI.discussLv.setSelection(groupDetailUI.replyPosition);
        } else {
        	groupDetailUI.discussLv.smoothScrollToPositionFromTop(groupDetailUI.replyPosition,
        			groupDetailUI.visibleHeight - groupDetailUI.replyItemHeight - AppUtils.dpToPx(groupDetailUI, 88.0F));
        }
	}

}
