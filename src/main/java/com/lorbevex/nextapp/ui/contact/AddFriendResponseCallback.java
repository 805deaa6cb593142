/*
 * Shows the progress and outcome of an add-friend request on the Tencent friends screen, which it
 * reaches through the listener it was built with. When the request starts, any loading dialog is
 * closed and a new one is shown in its place. On success or error that dialog is dismissed and a
 * toast shows the server's "msg" or the given message.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddFriendResponseCallback implements ResponseCallback {
    final TencentAddFriendListener owner;

    AddFriendResponseCallback(TencentAddFriendListener l) {
        owner = l;
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int code, String msg) {
        // Nulling the shared field after dismissing keeps later callbacks from dismissing the same
        // dialog again.
        if (owner.owner.loadingDialog != null) {
            owner.owner.loadingDialog.dismiss();
            owner.owner.loadingDialog = null;
        }
        // A Volley error is only printed; the toast is used only when no error object is given.
        if (error != null) {
            error.printStackTrace();
        } else {
            owner.owner.showToast(msg);
        }

    }

    @Override
    public void onRequestStart() {
        // Any dialog left from an earlier request is closed first, so the shared field tracks only
        // one dialog.
        if (owner.owner.loadingDialog != null) {
            owner.owner.loadingDialog.dismiss();
            owner.owner.loadingDialog = null;
        }
        owner.owner.loadingDialog = LoadingDialogs.show(owner.owner, null, null);
        // The back key can't close it; it stays until onSuccess or onError dismisses it.
        owner.owner.loadingDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(JSONObject resp) {
        if (resp != null) {
            if (owner.owner.loadingDialog != null) {
                owner.owner.loadingDialog.dismiss();
                owner.owner.loadingDialog = null;
            }
            String msg = resp.optString("msg");
            // A response without a "msg" value closes the dialog without a toast.
            if (!TextUtils.isEmpty(msg)) {
                owner.owner.showToast(msg);
            }
        }
    }
}
