/*
 * Scrolls the social-circle list so that the row chosen for a reply sits above the soft keyboard.
 * It uses the keyboard height, target offset and target position stored on SocialCircleUI by
 * PopupActionListener.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

/**
 * class:            ScrollToItemTask
 * Description:      滚动事件
 */
class ScrollToItemTask implements Runnable {

    final PopupActionListener listener;
    ScrollToItemTask(PopupActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Before Honeycomb the list jumps straight to the row. Later versions scroll smoothly.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
            listener.ui.listView.setSelection(listener.ui.targetPosition);
        }else{
            // The distance from the top is keyboardHeight minus the row height, minus what
            // AppUtils.dpToPx returns for 40. For example, 600 − 200 − 80 places the row top 320
            // px down.
            listener.ui.listView.smoothScrollToPositionFromTop(listener.ui.targetPosition, listener.ui.keyboardHeight - listener.ui.targetOffset - AppUtils.dpToPx(listener.ui, 40.0f));
        }
    }
}
