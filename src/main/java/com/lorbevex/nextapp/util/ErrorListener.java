package com.lorbevex.nextapp.util;

import android.os.Handler;

class ErrorListener implements com.b.a.u_2 {
	final NetRequest outer;
	
	private final ResponseCallback callback;
	
	ErrorListener(NetRequest netRequest, ResponseCallback responseCallback) {
        super();
        this.outer = netRequest;
        this.callback = responseCallback;
    }
	
	@Override
    public void a(com.b.a.aa error) {
        if (callback != null)
            callback.onError(error, 404, "");
        if (error instanceof com.b.a.z) {
            new Handler().postDelayed(new ServerErrorDelayTask(this), 50);
        } else if (error instanceof com.b.a.n) {
            new Handler().postDelayed(new NetworkErrorDelayTask(this), 50);
        }
    }
}
