/*
 * Scrolls selectedScrollView horizontally by 50dp per child of selectedLayout. For example, 4
 * avatars scroll to 200dp.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.util.AppUtils;

class SelectContactScrollTask implements Runnable {
    final SelectContactUI owner;

    SelectContactScrollTask(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void run() {
        owner.selectedScrollView.smoothScrollTo(owner.selectedLayout.getChildCount() * AppUtils.dpToPx(owner, 50), 0);
    }
}
