/*
 * Runs 100 ms after a touch, on the handler posted by ChattingTouchDelayListener, and acts on that
 * listener's ChattingUI.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollDelayRunnable implements Runnable {

    final ChattingTouchDelayListener listener;

    ScrollDelayRunnable(ChattingTouchDelayListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses with hidePanels, then hides the keyboard.
     */
    public void run() {
        listener.activity.hidePanels();
        AppUtils.hideKeyboard(listener.activity);
    }
}
