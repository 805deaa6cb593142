/*
 * Scrolls the group space list to a given position, placing it keyboardHeight minus the given
 * offset minus 88 dp from the top, or just selects it before Honeycomb.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToOffsetRunnable implements Runnable{
	final GroupSpaceUI spaceUi;
	private final int position;
	private final int offset;
	ScrollToOffsetRunnable(GroupSpaceUI in, final int position, final int offset) {
		spaceUi = in;
		this.position = position;
		this.offset = offset;
	}

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            spaceUi.listView.setSelection(position);
        } else {
            // For example, keyboardHeight 700, offset 150 and 88 dp at 264 px give a top offset of
            // 286 px.
            spaceUi.listView.smoothScrollToPositionFromTop(position, spaceUi.keyboardHeight - offset - AppUtils.dpToPx(spaceUi, 88));
        }
    }
}
