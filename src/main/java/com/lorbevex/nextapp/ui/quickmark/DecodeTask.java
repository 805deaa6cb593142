/*
 * Runnable that decodes the QR image at CaptureActivity.photoPath and hands the outcome to the
 * activity's handler: what 0 with the decoded text, or what 1 with a fixed failure message.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.os.Message;

import com.google.zxing.Result;

class DecodeTask implements Runnable {
    final CaptureActivity activity;
    DecodeTask(CaptureActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        Result result = activity.decodeQrCode(activity.photoPath);
        // A null Result is the only failure signal checked here.
        if (result != null) {
            Message m = activity.handler.obtainMessage();
            m.what = 0;
            m.obj = result.getText();
            activity.handler.sendMessage(m);
        } else {
            Message m = activity.handler.obtainMessage();
            m.what = 1;
            m.obj = "解析失败";
            activity.handler.sendMessage(m);
        }
    }

}
