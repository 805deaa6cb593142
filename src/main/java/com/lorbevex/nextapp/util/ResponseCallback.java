package com.lorbevex.nextapp.util;

import org.json.JSONObject;

public interface ResponseCallback {
    public void onRequestStart();
    
    public void onSuccess(JSONObject response);

    public void onError(com.b.a.aa error, int errorCode, String errorJson);
}
