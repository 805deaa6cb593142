/*
 * Scrolls the owner's list to a given position: it jumps there before Honeycomb and scrolls
 * smoothly from Honeycomb on.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class SocialCircleScrollToPositionTask implements Runnable {
	
	final SocialCircleUI owner;

	private final int position;
	private final int offset;

	SocialCircleScrollToPositionTask(SocialCircleUI owner, int position, int offset) {
		super();
		this.owner = owner;
		this.position = position;
		this.offset = offset;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			owner.listView.setSelection(position);
		} else {
			// The top offset is keyboardHeight minus offset minus 40 dp. For example, with a 600
			// px keyboard, an offset of 200 and 40 dp equal to 80 px, the offset is 320.
			owner.listView.smoothScrollToPositionFromTop(position, owner.keyboardHeight - offset - AppUtils.dpToPx(owner, 40.0F));
		}
	}

}
