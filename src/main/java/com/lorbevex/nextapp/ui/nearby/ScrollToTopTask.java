/*
 * When run, scrolls the shop detail scroll view back to its top-left corner.
 */
package com.lorbevex.nextapp.ui.nearby;

class ScrollToTopTask implements Runnable {
    final ShopDetailUI ui;

    ScrollToTopTask(ShopDetailUI shopDetailUI) {
        this.ui = shopDetailUI;
    }

    @Override
    public void run() {
        this.ui.scrollView.scrollTo(0, 0);
    }
}
