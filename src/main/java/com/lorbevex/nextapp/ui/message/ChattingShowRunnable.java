/*
 * Hides the face panel, if there is one, refreshes the more panel through
 * chatHelper.updateChatPanel, and then calls switchPanel with false, where ChattingHideRunnable
 * passes true.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.View;

class ChattingShowRunnable implements Runnable {

    final ChattingUI activity;

    ChattingShowRunnable(ChattingUI activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.facePanel != null) {
            activity.facePanel.setVisibility(View.GONE);
        }
        activity.chatHelper.updateChatPanel(activity.morePanel);
        activity.chatHelper.switchPanel(activity.facePanel, activity.morePanel, activity.inputEdit, false);
    }
}
