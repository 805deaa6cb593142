/*
 * Smooth-scrolls selectScroll horizontally to the child count times 50 dp in pixels, e.g. three
 * children target 150 dp.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollToEndRunnable implements Runnable {

    final LauncherNearByPeopleUI owner;

    ScrollToEndRunnable(LauncherNearByPeopleUI owner) {
        this.owner = owner;
    }

    public void run() {
        owner.selectScroll.smoothScrollTo(owner.selectedContent.getChildCount() * AppUtils.dpToPx(owner, 50.0F), 0);
    }
}
