/*
 * Response callback for the security-code request. It shows the sending dialog when the request
 * starts and dismisses it when the request ends either way. On success, it calls the listener only
 * while the owner's sending flag is set. On error, it prints the exception if there is one, and
 * otherwise shows the server's message as a toast.
 */
package com.lorbevex.nextapp.ui.share;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class RegisterCallback implements ResponseCallback {

    final RegisterUtil owner;
    private final SuccessListener listener;
    RegisterCallback(RegisterUtil owner, SuccessListener listener) {
      this.owner = owner;
      this.listener = listener;
    }

    @Override
    public void onError(VolleyError error, int errcode, String errmsg) {

      owner.dismissDialog();

      if (error != null) {
        error.printStackTrace();
      } else {
        ToastHelper.show(owner.activity, errmsg);
      }
    }

    @Override
    public void onSuccess(JSONObject json) {
      owner.dismissDialog();
      if (owner.sending && listener != null) {
        listener.onSuccess();
      }
    }

    @Override
    public void onRequestStart() {
      owner.showSendingDialog();
    }
  }
