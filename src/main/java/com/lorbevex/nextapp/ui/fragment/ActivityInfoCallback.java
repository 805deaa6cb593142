/*
 * Fills the fragment's invite card from the first event in the response's "data" array, or hides
 * the card when the request fails. Each callback first checks isAdded(), so a response that
 * arrives after the fragment is detached changes nothing. On success the event JSON is parsed into
 * an EventVo, whose fields drive the image, text and time views. A click listener built with the
 * event id is attached last.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.EventVo;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivityInfoCallback implements ResponseCallback {
	final MainYueNiFragmentUI fragment;

	ActivityInfoCallback(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int errno, String message) {
		// Views and getString() belong to the fragment, so nothing runs once it is no longer
		// added.
		if (!this.fragment.isAdded())
			return;
		this.fragment.inviteActivityBody.setVisibility(View.GONE);
		// A VolleyError means a transport failure, shown as the generic load_error text; otherwise
		// the server's own message is shown.
		if (error != null) {
			error.printStackTrace();
			this.fragment.showToast(this.fragment.getString(R.string.load_error));
		}
		else
			this.fragment.showToast(message);
	}

	@Override
	public void onSuccess(JSONObject data) {
		if (this.fragment.isAdded()) {
			JSONArray activityArray = data.optJSONArray("data");

			// A missing or empty array returns before the card is made visible, so the card keeps
			// whatever visibility it had.
			if (activityArray == null || activityArray.length() == 0)
				return;
			this.fragment.inviteActivityBody.setVisibility(View.VISIBLE);
			JSONObject item = activityArray.optJSONObject(0);
			EventVo vo = new EventVo();
			vo.fromJson(item);
			NextApplication.displayImage(this.fragment.inviteAvatar, vo.getThumb());
			this.fragment.inviteName.setText(vo.getTitle());
			this.fragment.inviteAddress.setText(vo.getAddress());
			this.fragment.inviteDesc.setText(vo.getDescription());

			// Times are epoch values held as strings; with both present the text reads
			// "start-end", otherwise only the one that exists is shown. A non-numeric value makes
			// Long.valueOf throw NumberFormatException.
			if (!TextUtils.isEmpty(vo.getStartTime())
					&& !TextUtils.isEmpty(vo.getEndTime())) {
				String startTime = AppUtils.formatTime(Long
						.valueOf(vo.getStartTime()).longValue());
				String endTime = AppUtils.formatTime(Long
						.valueOf(vo.getEndTime()).longValue());
				this.fragment.inviteTime.setText(startTime + "-" + endTime);
			} else if (!TextUtils.isEmpty(vo.getStartTime())) {
				this.fragment.inviteTime.setText(AppUtils.formatTime(Long
						.valueOf(vo.getStartTime()).longValue()));
			} else if (!TextUtils.isEmpty(vo.getEndTime())) {
				this.fragment.inviteTime.setText(AppUtils.formatTime(Long
						.valueOf(vo.getEndTime()).longValue()));
			}
			String id = vo.getId();
			this.fragment.inviteActivityBody.setOnClickListener(new ChoiceClickListener(this, id));
		}
	}
}
