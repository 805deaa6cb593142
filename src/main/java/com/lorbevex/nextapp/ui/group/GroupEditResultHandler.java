/*
 * Processes the Message for a group edit reply. It closes the loading dialog, then shows
 * "modification failed" for what -1 or the server's msg otherwise. When errcode is "0" it
 * broadcasts the updated group info, returns it to the caller and closes the screen.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.util.AppUtils;

import org.json.JSONObject;

/**
 * 修改群资料handler
 */


class GroupEditResultHandler extends Handler {
    final GroupEditActivityUI ui;

    GroupEditResultHandler(GroupEditActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ui.loadingDialog != null) {
            ui.loadingDialog.dismiss();
            ui.loadingDialog = null;
        }
        // what -1 is the failure marker set when no JSON came back.
        if (msg != null && msg.what == -1) {
            ui.showToast("修改失败");
        } else {
            JSONObject json = (JSONObject) msg.obj;
            ui.showToast(json.optString("msg"));
            // Only errcode "0" counts as success; otherwise the screen stays open after the toast.
            if (TextUtils.equals("0", json.optString("errcode"))) {
                Intent intentBroadcast = new Intent("com.lorbevex.nextapp.event_manager");
                // The event has type 4 with the tid as an int; a non-numeric tid throws
                // NumberFormatException here.
                intentBroadcast.putExtra("type", 4);
                intentBroadcast.putExtra("tid", Integer.parseInt(ui.groupInfo.getTid()));
                intentBroadcast.putExtra("groupInfo", ui.groupInfo);
                intentBroadcast.putExtra("isModifyInfo", true);
                LocalBroadcastManager.getInstance(ui).sendBroadcast(intentBroadcast);
                Intent intent = new Intent();
                intent.putExtra("editResult", ui.groupInfo);
                // RESULT_OK carries the edited group info back to the caller.
                ui.setResult(Activity.RESULT_OK, intent);
                // The screen closes after the result is set, so the caller receives "editResult".
                AppUtils.applyTransition(ui, true);
            }
        }
    }
}
