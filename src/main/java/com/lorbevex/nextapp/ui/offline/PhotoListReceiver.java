package com.lorbevex.nextapp.ui.offline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoListReceiver extends BroadcastReceiver {
    final OffLineChattingUI chattingUI;

    PhotoListReceiver(OffLineChattingUI ui) {
        super();
        this.chattingUI = ui;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("com.lorbevex.nextapp.ui.message.chattingui.photolist".equals(intent.getAction())) {
                this.chattingUI.messageManager.handleActivityResult(1002, Activity.RESULT_OK, intent, true);
            }

        }
    }
}
