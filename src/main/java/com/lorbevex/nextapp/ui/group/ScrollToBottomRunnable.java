/*
 * Scrolls the group space list so the selected row sits keyboardHeight minus its height minus 88
 * dp from the top.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToBottomRunnable implements Runnable {
	final GroupSpaceUI spaceUi;
	ScrollToBottomRunnable(GroupSpaceUI in) {
		spaceUi = in;
	}

    @Override
    public void run() {
        // Before Honeycomb only a plain setSelection is used, with no offset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            spaceUi.listView.setSelection(spaceUi.selectedIndex);
        } else {
            spaceUi.listView.smoothScrollToPositionFromTop(spaceUi.selectedIndex, spaceUi.keyboardHeight - spaceUi.selectedHeight - AppUtils.dpToPx(spaceUi, 88));
        }
    }
}
