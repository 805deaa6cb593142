/*
 * Receives decode outcomes posted by DecodeTask for CaptureActivity and opens QuickMarkUI with the
 * text in the "result" extra. Both message kinds do the same work: the progress dialog is
 * dismissed and its field nulled, then the result screen starts with a transition.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.util.AppUtils;

class CaptureResultHandler extends Handler {
    final CaptureActivity activity;
    CaptureResultHandler(CaptureActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // what 0 carries the decoded QR text, which QuickMarkUI routes by its URL form.
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Intent resultIntent = new Intent(activity, QuickMarkUI.class);
                resultIntent.putExtra("result", msg.obj.toString());
                activity.startActivity(resultIntent);
                AppUtils.applyTransition(activity,false);
                break;
            // what 1 carries the failure text, which QuickMarkUI shows as plain text because it is
            // not an http URL; msg.obj must be non-null for toString.
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Intent failureIntent = new Intent(activity, QuickMarkUI.class);
                failureIntent.putExtra("result", msg.obj.toString());
                activity.startActivity(failureIntent);
                AppUtils.applyTransition(activity,false);
                break;
        }
    }
}
