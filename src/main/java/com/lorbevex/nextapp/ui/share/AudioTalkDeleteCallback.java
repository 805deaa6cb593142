/*
 * Handles the server reply to the voice-clip delete request sent by AudioTalkView. The spinner is
 * shown when the request starts, and on either outcome a toast appears and the spinner is hidden.
 */
package com.lorbevex.nextapp.ui.share;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class AudioTalkDeleteCallback implements ResponseCallback {

	final AudioTalkView owner;

	AudioTalkDeleteCallback(AudioTalkView audioTalkView) {
		owner = audioTalkView;
	}

	@Override
	public void onError(VolleyError error, int errorcode, String msg) {
		if (error != null) {
			error.printStackTrace();
			ToastHelper.show(owner.context,
					owner.context.getString(R.string.delete_error));
		} else {
			ToastHelper.show(owner.context, msg);
		}
		owner.hideLoading();
		// On failure the view is redrawn with its current url and duration, so the clip stays on
		// screen.
		owner.show(owner.audioUrl, owner.duration);
	}

	@Override
	public void onRequestStart() {
		owner.showLoading();
	}

	@Override
	public void onSuccess(JSONObject response) {
		ToastHelper.show(owner.context, response.optString("msg"));
		owner.hideLoading();
		// On success the view is redrawn with no clip, then the listener gets the profileprogress
		// string from the reply.
		owner.show(null, null);
		if (owner.listener != null)
			owner.listener.onValue(response.optString("profileprogress"));
	}
}
