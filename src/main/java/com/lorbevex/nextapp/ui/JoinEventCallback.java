/*
 * Handles the server's reply to a join request and drives the join button through three states. It
 * is disabled while the request runs. On success it shows as joined and stays disabled. On failure
 * it is restored to the join state. A successful join also shows the reminder area and puts the
 * current user first in the applicant grid.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class JoinEventCallback implements ResponseCallback {
	final EventDetailUI eventDetailUi;

	JoinEventCallback(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String info) {
		if (error != null) {
			error.printStackTrace();
			// A network-level failure lets the user try again, but the button's image and text
			// stay unchanged.
			eventDetailUi.joinLayout.setEnabled(true);
			ToastHelper.show(eventDetailUi, eventDetailUi.getString(R.string.error));
		} else {
			// Error code 1220520 puts the button into the same joined, disabled state as success.
			// Any other error reported by the server restores the plain join button.
			if (errorCode == 1220520) {
				eventDetailUi.joinLayout.setEnabled(false);
				eventDetailUi.joinImage.setImageResource(R.drawable.btn_joined);
				eventDetailUi.joinText.setText(R.string.event_detail_added);
				eventDetailUi.joinText.setTextColor(eventDetailUi.getResources().getColor(R.color.gray_subtitlle));
			} else {
				eventDetailUi.joinLayout.setEnabled(true);
				eventDetailUi.joinImage.setImageResource(R.drawable.btn_join);
				eventDetailUi.joinText.setText(R.string.event_detail_add);
				eventDetailUi.joinText.setTextColor(eventDetailUi.getResources().getColor(R.color.black_title));
			}
			ToastHelper.show(eventDetailUi, info);
		}
	}

	@Override
	public void onRequestStart() {
		// Disabling the button for the duration of the request stops a second tap from sending a
		// duplicate join.
		eventDetailUi.joinLayout.setEnabled(false);
	}

	@Override
	public void onSuccess(JSONObject data) {
		ToastHelper.show(eventDetailUi, data.optString("msg"));
		eventDetailUi.joinLayout.setEnabled(false);
		eventDetailUi.joinImage.setImageResource(R.drawable.btn_joined);
		eventDetailUi.joinText.setText(R.string.event_detail_added);
		eventDetailUi.joinText.setTextColor(eventDetailUi.getResources().getColor(R.color.gray_subtitlle));
		eventDetailUi.notifyLayout.setVisibility(View.VISIBLE);
		// The grid is updated only when the adapter, the current user and the event are all
		// present. Otherwise only the button and the reminder area change.
		if (eventDetailUi.applyAdapter != null && NextApplication.currentUser != null && eventDetailUi.event != null) {
			if (eventDetailUi.applyList == null) {
				eventDetailUi.applyList = new ArrayList<UserInfo>();
			}
			eventDetailUi.applyList.add(0, NextApplication.currentUser);
			// The count passed is the server's apply count plus one for the user just added. For
			// example, an apply count of 4 gives 5.
			eventDetailUi.applyAdapter.updateInvites(eventDetailUi.applyList, eventDetailUi.applyList != null ? eventDetailUi.event.getApplyNum() + 1 : 0, eventDetailUi.event.getUser());
		}
	}
}
