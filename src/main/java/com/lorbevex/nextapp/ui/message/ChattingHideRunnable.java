/*
 * Hides the more panel, if there is one, and then lets chatHelper.switchPanel arrange the face
 * panel, more panel and input field, passing true where ChattingShowRunnable passes false.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.View;

class ChattingHideRunnable implements Runnable {

    final ChattingUI activity;

    ChattingHideRunnable(ChattingUI activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.morePanel != null) {
            activity.morePanel.setVisibility(View.GONE);
        }
        activity.chatHelper.switchPanel(activity.facePanel, activity.morePanel, activity.inputEdit, true);
    }
}
