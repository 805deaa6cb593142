/*
 * Sends the activity's on/off state to the server each time the activity switch changes, and hands
 * the reply to ActivityStatusCallback.
 */
package com.lorbevex.nextapp.ui;

import android.widget.CompoundButton;

import com.lorbevex.nextapp.NextApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ActivityStatusCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final EventDetailUI eventDetailUi;

	ActivityStatusCheckedListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Map<String, String> postData = new HashMap<String, String>();
		// Reads the switch itself rather than the isChecked argument. On sends "1" and off sends
		// "0".
		if (eventDetailUi.activityOnSwitch.isChecked()) {
			postData.put("status", "1");
		} else {
			postData.put("status", "0");
		}
		// The id is concatenated into a string, so 42 is sent as "42".
		postData.put("tid", eventDetailUi.eventId + "");
		// Needs a logged-in user, because currentUser is used without a null check.
		JSONObject jo = eventDetailUi.apiClient.buildParams("activity", "activity_control", NextApplication.currentUser.getToken(), postData);
		eventDetailUi.apiClient.request(jo, new ActivityStatusCallback(this));
	}
}
