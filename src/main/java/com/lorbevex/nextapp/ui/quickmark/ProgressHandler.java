/*
 * Handler that toggles QuickMarkUI's progress bar: message what 0 hides it and any other value
 * shows it. It needs progressBar, which QuickMarkUI.initViews assigns, before the first message
 * arrives.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {

    final QuickMarkUI activity;
    ProgressHandler(QuickMarkUI activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 0) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
