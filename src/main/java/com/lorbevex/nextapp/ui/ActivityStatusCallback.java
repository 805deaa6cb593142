/*
 * Handles the server's reply to the request that ActivityStatusCheckedListener sends when the
 * activity switch is flipped. On success it copies the switch's state into the event's status and
 * the time click listener, tells in-app receivers through a local broadcast, and refreshes the
 * status text. On failure it flips the switch back and shows a toast. The new status comes from
 * the switch as it stands when the reply arrives, not from the request payload.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class ActivityStatusCallback implements ResponseCallback {
	final ActivityStatusCheckedListener activityStatusListener;

	ActivityStatusCallback(ActivityStatusCheckedListener activityStatusListener) {
		this.activityStatusListener = activityStatusListener;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String info) {
		// Errors show a toast and put the switch back; the local event state is left as it was.
		activityStatusListener.eventDetailUi.activityOnSwitch.setOnCheckedChangeListener(null);
		// This runs while the switch has no listener, so flipping it back does not start another
		// status request. The listener is attached again right after.
		activityStatusListener.eventDetailUi.activityOnSwitch.setChecked(!activityStatusListener.eventDetailUi.activityOnSwitch.isChecked());
		activityStatusListener.eventDetailUi.activityOnSwitch.setOnCheckedChangeListener(activityStatusListener);
		// A VolleyError means the request itself failed, so a generic error string is shown.
		// Without one, the server's own message in info is shown.
		if (error != null) {
			error.printStackTrace();
			activityStatusListener.eventDetailUi.showToast(activityStatusListener.eventDetailUi.getString(R.string.error));
		} else {
			activityStatusListener.eventDetailUi.showToast(info);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		activityStatusListener.eventDetailUi.showToast(data.optString("msg"));

		// On: the activity is not ended, the status is 1, and the broadcast carries "1". Off: the
		// activity is ended, the status is 0, and the broadcast carries "0".
		if (activityStatusListener.eventDetailUi.activityOnSwitch.isChecked()) {
			activityStatusListener.eventDetailUi.timeClickListener.setEnded(false);
			activityStatusListener.eventDetailUi.event.setStatus(1);
			Intent intent = new Intent("com.lorbevex.nextapp.event_manager");
			intent.putExtra("tid", activityStatusListener.eventDetailUi.eventId);
			intent.putExtra("status", "1");
			intent.putExtra("isModifyInfo", false);
			// LocalBroadcastManager delivers only to receivers registered in this app process.
			// isModifyInfo false marks this broadcast as a status change.
			LocalBroadcastManager.getInstance(activityStatusListener.eventDetailUi).sendBroadcast(intent);
		} else {
			activityStatusListener.eventDetailUi.timeClickListener.setEnded(true);
			activityStatusListener.eventDetailUi.event.setStatus(0);
			Intent intent = new Intent("com.lorbevex.nextapp.event_manager");
			intent.putExtra("tid", activityStatusListener.eventDetailUi.eventId);
			intent.putExtra("status", "0");
			intent.putExtra("isModifyInfo", false);
			LocalBroadcastManager.getInstance(activityStatusListener.eventDetailUi).sendBroadcast(intent);
		}
		// This runs after setStatus so the text shows the new status.
		activityStatusListener.eventDetailUi.refreshStatusText();
	}
}
