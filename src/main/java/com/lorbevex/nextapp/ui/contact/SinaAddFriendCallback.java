/*
 * Shows a blocking loading dialog on AddSinaWeiboFriendsUI while an add_friend request from
 * SinaFriendAdapterListener runs. When the request finishes, it dismisses the dialog and toasts
 * the server message.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class SinaAddFriendCallback implements ResponseCallback {
    final SinaFriendAdapterListener parent;

    SinaAddFriendCallback(SinaFriendAdapterListener sinaFriendAdapterListener) {
        parent = sinaFriendAdapterListener;
    }

    @Override
    public void onRequestStart() {
        // An earlier dialog is dismissed first, so a second request does not leave an orphaned
        // dialog on screen.
        if (parent.owner.loadingDialog != null) {
            parent.owner.loadingDialog.dismiss();
            parent.owner.loadingDialog = null;
        }
        parent.owner.loadingDialog = LoadingDialogs
                .show(parent.owner, null, null);
        parent.owner.loadingDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The dialog is dismissed only inside this null check. The msg is toasted only when it is
        // non-empty.
        if (response != null) {
            if (parent.owner.loadingDialog != null) {
                parent.owner.loadingDialog.dismiss();
                parent.owner.loadingDialog = null;
            }
            String info = response.optString("msg");
            if (!TextUtils.isEmpty(info)) {
                parent.owner.showToast(info);
            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e, int code, String msg) {
        if (parent.owner.loadingDialog != null) {
            parent.owner.loadingDialog.dismiss();
            parent.owner.loadingDialog = null;
        }
        // With a Volley exception the error is only logged; otherwise msg is toasted.
        if (e != null) {
            e.printStackTrace();
        } else {
            parent.owner.showToast(msg);
        }
    }
}
