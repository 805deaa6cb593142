/*
 * Volley failure handler that NetRequest attaches to every request; it reports the error to the
 * caller's callback, then posts a no-op task 50 ms later for server or network errors.
 */
package com.lorbevex.nextapp.util;

import android.os.Handler;

class ErrorListener implements com.android.volley.Response.ErrorListener {
	final NetRequest outer;
	
	private final ResponseCallback callback;
	
	ErrorListener(NetRequest netRequest, ResponseCallback responseCallback) {
        super();
        this.outer = netRequest;
        this.callback = responseCallback;
    }
	
	@Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The callback always receives code 404 and an empty body, whatever the failure was.
        if (callback != null)
            callback.onError(error, 404, "");
        if (error instanceof com.android.volley.ServerError) {
            new Handler().postDelayed(new ServerErrorDelayTask(this), 50);
        } else if (error instanceof com.android.volley.NetworkError) {
            new Handler().postDelayed(new NetworkErrorDelayTask(this), 50);
        }
    }
}
