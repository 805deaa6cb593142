/*
 * Scrolls the group space list so the selected post starts keyboardHeight minus its height minus
 * 88 dp from the top, with a plain setSelection before Honeycomb.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToSelectedRunnable implements Runnable {
	final GroupSpaceUI spaceUi;

    ScrollToSelectedRunnable(GroupSpaceUI in) {
		spaceUi = in;
	}

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            spaceUi.listView.setSelection(spaceUi.selectedIndex);
        } else {
            spaceUi.listView.smoothScrollToPositionFromTop(spaceUi.selectedIndex, spaceUi.keyboardHeight - spaceUi.selectedHeight - AppUtils.dpToPx(spaceUi, 88));
        }
    }
}
