/*
 * Sets the given layout to GONE when run, so a view can be hidden later through a Handler post.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutRunnable implements Runnable {

    final ChattingUI activity;

    private final LinearLayout layout;

    HideLayoutRunnable(ChattingUI activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
