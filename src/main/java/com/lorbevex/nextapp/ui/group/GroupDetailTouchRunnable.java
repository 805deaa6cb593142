/*
 * When run, hides the soft keyboard and the face panel of the detail screen the listener belongs
 * to.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.util.AppUtils;

class GroupDetailTouchRunnable implements Runnable {

    final GroupDetailTouchListener listener;

    GroupDetailTouchRunnable(GroupDetailTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.hideKeyboard(listener.ui);
        listener.ui.hideFacePanel();
    }
}
