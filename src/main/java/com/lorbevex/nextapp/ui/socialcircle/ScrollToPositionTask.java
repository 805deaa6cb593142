/*
 * Scrolls the social circle list to owner.targetPosition, jumping there directly below Honeycomb
 * and scrolling smoothly to a computed offset from the top otherwise.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToPositionTask implements Runnable {

    final SocialCircleUI owner;

    ScrollToPositionTask(SocialCircleUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB) {
            owner.listView.setSelection(owner.targetPosition);
        } else {
            // E.g. a keyboardHeight of 600, a targetOffset of 200 and 40 dp converting to 80 px
            // place the row 320 px below the top of the list.
            owner.listView.smoothScrollToPositionFromTop(owner.targetPosition, owner.keyboardHeight - owner.targetOffset - AppUtils.dpToPx(owner, 40.0F));
        }
    }
}
