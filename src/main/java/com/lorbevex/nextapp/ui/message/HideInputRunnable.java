/*
 * Calls hidePanels on the ChattingUI held by the ChattingTouchListener that scheduled it.
 */
package com.lorbevex.nextapp.ui.message;

class HideInputRunnable implements Runnable {

    final ChattingTouchListener listener;

    HideInputRunnable(ChattingTouchListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.hidePanels();
    }
}
