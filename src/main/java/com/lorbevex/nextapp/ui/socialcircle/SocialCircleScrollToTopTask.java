/*
 * Does the same scroll as the position task, but reads targetPosition and targetOffset from the
 * owner when it runs, so both must be set before then.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class SocialCircleScrollToTopTask implements Runnable {
	
	final SocialCircleUI owner;

	SocialCircleScrollToTopTask(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			owner.listView.setSelection(owner.targetPosition);
		} else {
			owner.listView.smoothScrollToPositionFromTop(owner.targetPosition, owner.keyboardHeight - owner.targetOffset
					- AppUtils.dpToPx(owner, 40.0F));
		}
	}

}
