/*
 * Shows a blocking loading dialog on AddContactFriendsNewUI while one network request runs,
 * dismisses it when the request succeeds or fails, and toasts the server's msg or the error text.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class AddContactFriendsCallback implements ResponseCallback {
    final AddContactFriendsNewUI owner;

    AddContactFriendsCallback(AddContactFriendsNewUI addContactFriendsNewUI) {
        owner = addContactFriendsNewUI;
    }

    @Override
    public void onRequestStart() {
        // Any dialog left from an earlier request is dismissed and dropped first, so only one
        // dialog is ever on screen and none is orphaned.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
        owner.loadingDialog = LoadingDialogs.show(owner, null, null);
        // The dialog cannot be cancelled, so it stays up until onSuccess or onError dismisses it.
        owner.loadingDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
        if (response != null) {
            owner.showToast(response.optString("msg"));
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e, int code, String msg) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
        if (e != null) {
            e.printStackTrace();
        } else {
            owner.showToast(msg);
        }
    }
}
