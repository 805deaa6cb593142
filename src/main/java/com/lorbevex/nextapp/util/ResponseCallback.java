/*
 * onRequestStart fires before queueing; onSuccess receives errcode 0 replies, and onError receives
 * transport failures and other nonzero codes.
 */
package com.lorbevex.nextapp.util;

import org.json.JSONObject;

public interface ResponseCallback {
    public void onRequestStart();
    
    public void onSuccess(JSONObject response);

    public void onError(com.android.volley.VolleyError error, int errorCode, String errorJson);
}
