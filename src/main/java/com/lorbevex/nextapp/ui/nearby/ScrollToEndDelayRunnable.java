/*
 * Smooth-scrolls the selection strip horizontally to 50 dp per selected child, e.g. four children
 * target the pixel value of 200 dp.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToEndDelayRunnable implements Runnable {

    final LauncherNearByPeopleUI owner;

    ScrollToEndDelayRunnable(LauncherNearByPeopleUI owner) {
        this.owner = owner;
    }

    public void run() {
        owner.selectScroll.smoothScrollTo(owner.selectedContent.getChildCount() * AppUtils.dpToPx(owner, 50.0F), 0);
    }
}
