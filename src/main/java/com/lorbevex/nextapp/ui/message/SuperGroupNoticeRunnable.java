/*
 * Shows a toast when the chat's group has been dismissed or the user has been kicked, choosing
 * super-group or discussion-group text.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;

class SuperGroupNoticeRunnable implements Runnable {

    final ChattingUI activity;

    SuperGroupNoticeRunnable(ChattingUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Dismissal takes priority over kick; when neither flag is set, nothing is shown.
        if (activity.isGroupDismissed || activity.isKickedFromGroup) {
            if (activity.isSuperGroup) {
                activity.showToast(
                        activity.isGroupDismissed ? activity.getString(R.string.super_group_dismiss) : activity.getString(
                                R.string.super_group_kick));
            } else {
                activity.showToast(
                        activity.isGroupDismissed ? activity.getString(R.string.discuss_group_dismiss) : activity.getString(
                                R.string.discuss_group_kick));
            }
        }
    }
}
