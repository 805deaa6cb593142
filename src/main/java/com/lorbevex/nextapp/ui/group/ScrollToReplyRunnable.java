/*
 * Scrolls to the selected post after ReplyPopupListener opens the reply box, using the selected
 * row height that listener just measured.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToReplyRunnable implements Runnable {
	final ReplyPopupListener owner;
	ScrollToReplyRunnable(ReplyPopupListener in) {
		owner = in;
	}

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            owner.spaceUi.listView.setSelection(owner.spaceUi.selectedIndex);
        } else {
            // For example, keyboardHeight 900, selectedHeight 300 and 88 dp at 176 px place the
            // row 424 px from the top.
            owner.spaceUi.listView.smoothScrollToPositionFromTop(owner.spaceUi.selectedIndex, owner.spaceUi.keyboardHeight - owner.spaceUi.selectedHeight - AppUtils.dpToPx(owner.spaceUi, 88));
        }
    }
}
