/*
 * Delivers GroupCreateUploader's progress messages to a ResponseCallback on the thread whose
 * Looper the handler was built on, mapping each what code to onRequestStart, onSuccess or onError.
 */
package com.lorbevex.nextapp.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class GroupCreateHandler extends Handler {
    private final ResponseCallback callback;
    final GroupCreateUploader owner;

    GroupCreateHandler(GroupCreateUploader owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    // what: 0 started, 1 success, 2 server error, 3 request failed
    @Override
    public void handleMessage(Message msg) {
        if (this.callback != null) {
            switch (msg.what) {
                case 0:
                    this.callback.onRequestStart();
                    break;
                case 1:
                    this.callback.onSuccess((JSONObject) msg.obj);
                    break;
                case 2:
                    this.callback.onError(null, msg.arg1, (String) msg.obj);
                    break;
                case 3:
                    // Transport failures always report code 404 with an empty message, whatever
                    // the real status or exception was.
                    this.callback.onError(null, 404, "");
                    break;
                default:
                    break;
            }
        }
    }
}
