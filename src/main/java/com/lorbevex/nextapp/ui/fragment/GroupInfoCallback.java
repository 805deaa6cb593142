/*
 * Fills the fragment's interest-group card from the first entry of data.groupinfo, or hides the
 * card when the request fails. Every callback checks isAdded() first. On success the entry is
 * parsed into a GroupSummaryVo, which sets the avatar, level badge, name, member count and
 * description. A click on the card opens the group detail screen.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.GroupSummaryVo;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupInfoCallback implements ResponseCallback {
	final MainYueNiFragmentUI fragment;

	GroupInfoCallback(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int errno, String message) {
		if (!this.fragment.isAdded())
			return;
		// Failure hides the card before showing a toast. A VolleyError shows load_error, and
		// otherwise the server message is shown.
		this.fragment.interestGroupBody.setVisibility(View.GONE);
		if (error != null) {
			error.printStackTrace();
			this.fragment.showToast(this.fragment.getString(R.string.load_error));
		} else
			this.fragment.showToast(message);
	}

	@Override
	public void onSuccess(JSONObject data) {
		if (this.fragment.isAdded()) {
			JSONObject json = data.optJSONObject("data");
			JSONArray jsonGroupArray = json.optJSONArray("groupinfo");

			// An empty or missing group list returns before the card is made visible.
			if (jsonGroupArray == null || jsonGroupArray.length() == 0)
				return;
			this.fragment.interestGroupBody.setVisibility(View.VISIBLE);
			JSONObject obj = jsonGroupArray.optJSONObject(0);
			GroupSummaryVo vo = new GroupSummaryVo();
			vo.fromJson(obj);
			String gid = vo.getGid();
			if (vo != null) {
				NextApplication.displayImage(this.fragment.groupAvatar, vo.getThumb());
				// The level arrives as a string and is parsed to an int for setGroupLevel. A
				// non-numeric level throws NumberFormatException.
				AppUtils.setGroupLevel(this.fragment.groupLevel, Integer.valueOf(vo.getLevel()).intValue());
				this.fragment.groupName.setText(vo.getGroupName());
				// The member count fills the wildcard_pep format string.
				this.fragment.peopleCount.setText(this.fragment.getString(R.string.wildcard_pep, vo.getMembers()));
				this.fragment.groupDesc.setText(vo.getDescribe());
				this.fragment.interestGroupBody.setOnClickListener(new GroupDetailClickListener(this, gid));
			}
		}
	}
}
