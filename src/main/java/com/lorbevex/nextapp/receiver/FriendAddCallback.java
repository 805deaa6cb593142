/*
 * Logs the outcome of one automatic add-friend request for the given friend uid. On error it
 * prints the Volley exception if there is one, otherwise the server message; nothing is retried.
 */
package com.lorbevex.nextapp.receiver;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class FriendAddCallback implements ResponseCallback {
	final OffLineNetworkReceiver receiver;
	private final String uid;

	FriendAddCallback(OffLineNetworkReceiver receiver, String uid) {
		this.receiver = receiver;
		this.uid = uid;
	}

	@Override
	public void onError(VolleyError e, int httpStatusCode, String errorMsg) {
		if (e != null) {
			e.printStackTrace();
		} else {
			Logger.debug("KKK", "自动添加好友失败，好友uid = " + uid + " ; 失败原因: " + errorMsg);
		}
	}

	@Override
	public void onRequestStart() {}

	@Override
	public void onSuccess(JSONObject response) {
		Logger.debug("KKK", "自动添加好友成功，好友uid = " + uid);
	}
}
