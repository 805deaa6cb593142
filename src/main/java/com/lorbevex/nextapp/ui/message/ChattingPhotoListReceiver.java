/*
 * Receives the photo-list broadcast for ChattingUI and hands the intent to
 * chatHelper.handleActivityResult as request 1002 with RESULT_OK. This is the same forwarding that
 * ChattingMessageReceiver performs for that action; other actions are ignored.
 */
package com.lorbevex.nextapp.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChattingPhotoListReceiver extends BroadcastReceiver {

    final ChattingUI activity;

    ChattingPhotoListReceiver(ChattingUI activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lorbevex.nextapp.ui.message.chattingui.photolist".equals(intent.getAction())) {
            activity.chatHelper.handleActivityResult(1002, Activity.RESULT_OK, intent, false);
        }
    }
}
