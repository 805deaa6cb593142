package com.lorbevex.nextapp.ui.share;

import com.b.a.aa;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class EmptyApiCallback implements ResponseCallback {

    final RegisterUtil owner;
    EmptyApiCallback(RegisterUtil owner) {
      this.owner = owner;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject json) {

    }

    @Override
    public void onError(aa error, int errcode, String errmsg) {

    }
  }
