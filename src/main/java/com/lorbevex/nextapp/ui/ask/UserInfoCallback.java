/*
 * Receives the profile requested by HelpAskDetailUI.loadUserInfo and fills the activity's
 * constellation, age, sight and interest tag views. onRequestStart shows a non-cancelable loading
 * dialog and stores it in the activity. Both onSuccess and onError dismiss that dialog and clear
 * the field.
 */
package com.lorbevex.nextapp.ui.ask;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class UserInfoCallback implements ResponseCallback {

	final HelpAskDetailUI activity;

	UserInfoCallback(HelpAskDetailUI activity) {
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error, int code, String msg) {
		// Only a server-side failure shows its message to the user; a transport error is only
		// printed.
		if (error != null) {
			error.printStackTrace();
		} else {
			activity.showToast(msg);
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}

	@Override
	public void onRequestStart() {
		activity.loadingDialog = LoadingDialogs.show(activity, null, null);
		activity.loadingDialog.setCancelable(false);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Parsing and binding run inside a try, so any exception is printed and the dialog below
		// is still dismissed.
		try {
			JSONObject json = jsonObject.optJSONObject("userinfo");
			UserInfo2 userInfo2 = new UserInfo2().parse(json);
			if (userInfo2 != null) {
				activity.constellationText.setText(userInfo2.getConstellation());
				// ageText gets the birthday value exactly as returned.
				activity.ageText.setText(userInfo2.getBirthday());
				activity.sightText.setText(userInfo2.getSightml());
				activity.tagList = new ArrayList();
				// The interest string is comma-separated; for example "music,travel" becomes two
				// tags. An empty string gives an empty list, but the adapter is still set, so old
				// tags are cleared.
				if (!TextUtils.isEmpty(userInfo2.getInterest())) {
					String[] tags = userInfo2.getInterest().split(",");
					for (int i = 0; i < tags.length; i++) {
						activity.tagList.add(tags[i]);
					}
				}
				activity.tagAdapter = new LabelAdapter(activity.tagList,
						activity, R.drawable.offline_interest_cb_bg);
				// Existing tag views are removed before the new adapter is attached, so repeated
				// responses do not stack tags.
				activity.tagsGroup.removeAllViews();
				activity.tagsGroup.setAdapter(activity.tagAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}
}
