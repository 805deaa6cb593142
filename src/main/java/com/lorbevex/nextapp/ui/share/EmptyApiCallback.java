/*
 * Response callback whose three methods do nothing. loadInterestsQuietly uses it to send a request
 * whose start, result and errors are all ignored.
 */
package com.lorbevex.nextapp.ui.share;

import com.android.volley.VolleyError;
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
    public void onError(VolleyError error, int errcode, String errmsg) {

    }
  }
