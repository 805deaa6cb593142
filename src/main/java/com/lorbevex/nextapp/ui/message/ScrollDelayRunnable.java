package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.util.AppUtils;

class ScrollDelayRunnable implements Runnable {

    final ChattingTouchDelayListener listener;

    ScrollDelayRunnable(ChattingTouchDelayListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses with onZoomOut, then hides the keyboard.
     */
    public void run() {
        listener.activity.onZoomOut();
        AppUtils.hideKeyboard(listener.activity);
    }
}
