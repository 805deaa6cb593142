/*
 * Fills the owner's gender-and-age label from the data object of a successful reply and makes it
 * visible. On error it logs a present Volley error, otherwise it toasts the description.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class RequestMeetingInfoCallback implements ResponseCallback {

	final RequestMeetingUI owner;

	RequestMeetingInfoCallback(RequestMeetingUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onError(VolleyError error, int status, String errorDesc) {
		if (error != null) {
			error.printStackTrace();
		} else {
			owner.showToast(errorDesc);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		// A gender of "1" picks the boy drawable as the left compound drawable. Any other value
		// picks girl, including a missing one, which optString reads as an empty string.
		String gender = data.optString("gender");
		String age = data.optString("age");
		// The age string is formatted into the nearby_invite_age resource.
		owner.genderIconView.setText(owner.getString(R.string.nearby_invite_age, age));
		owner.genderIconView.setCompoundDrawablesWithIntrinsicBounds(
				TextUtils.equals("1", gender) ? 
						owner.getResources().getDrawable(R.drawable.boy)
						: owner.getResources().getDrawable(R.drawable.girl)
				, null, null, null);
		owner.genderIconView.setVisibility(View.VISIBLE);
	}

}
