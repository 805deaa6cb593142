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
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Intent intent1 = new Intent(activity, QuickMarkUI.class);
                intent1.putExtra("result", msg.obj.toString());
                activity.startActivity(intent1);
                AppUtils.applyTransition(activity,false);
                break;
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Intent intent2 = new Intent(activity, QuickMarkUI.class);
                intent2.putExtra("result", msg.obj.toString());
                activity.startActivity(intent2);
                AppUtils.applyTransition(activity,false);
                break;
        }
    }
}
