/*
 * Scrolls the selected-avatar strip toward its end, horizontally only.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.util.AppUtils;

class SelectedScrollRunnable implements Runnable {
    final SelectContactItemClickListener owner;

    SelectedScrollRunnable(SelectContactItemClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // The x position is 50 dp times the number of avatars, matching a 40 dp avatar plus its 10
        // dp margin. For example, 3 avatars at density 2 give 300 px.
        owner.owner.selectedScrollView.smoothScrollTo(AppUtils.dpToPx(owner.owner, 50F) * owner.owner.selectedLayout.getChildCount(), 0);
    }
}
