/*
 * Reverts a privacy switch in InformationSettingUI when the save started by saveVisibility fails.
 * The type (0, 1 or 2) selects the switch pair, matching the grouping in
 * InformationPrivacyCheckListener, and the view id picks one switch of that pair. Success needs no
 * action because the user's toggle already shows the new state.
 */
package com.lorbevex.nextapp.ui.setting;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class InformationPrivacyCallback implements ResponseCallback {
	InformationPrivacyCallback(InformationSettingUI ui, int type, int id) {
		this.ui = ui;
		this.type = type;
		this.id = id;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		if (type == 0) {
			if (id == R.id.dontTaVisible) {
				// The listener is detached around toggle() so that reverting the switch does not
				// fire another save request.
				ui.dontShowMeSwitch.setOnCheckedChangeListener(null);
				ui.dontShowMeSwitch.toggle();
				ui.dontShowMeSwitch.setOnCheckedChangeListener(ui.checkListener);
			} else {
				ui.dontShowMeToFriendSwitch.setOnCheckedChangeListener(null);
				ui.dontShowMeToFriendSwitch.toggle();
				ui.dontShowMeToFriendSwitch.setOnCheckedChangeListener(ui.checkListener);
			}
		} else if (type == 1) {
			if (id == R.id.dontVisibleTa) {
				ui.dontShowTaSwitch.setOnCheckedChangeListener(null);
				ui.dontShowTaSwitch.toggle();
				ui.dontShowTaSwitch.setOnCheckedChangeListener(ui.checkListener);
			} else {
				ui.dontShowTaToFriendSwitch.setOnCheckedChangeListener(null);
				ui.dontShowTaToFriendSwitch.toggle();
				ui.dontShowTaToFriendSwitch.setOnCheckedChangeListener(ui.checkListener);
			}
		} else if (type == 2) {
			if (id == R.id.dontLetSeeMF) {
				ui.dontLetSeeSwitch.setOnCheckedChangeListener(null);
				ui.dontLetSeeSwitch.toggle();
				ui.dontLetSeeSwitch.setOnCheckedChangeListener(ui.checkListener);
			} else {
				ui.dontLetFriendSeeSwitch.setOnCheckedChangeListener(null);
				ui.dontLetFriendSeeSwitch.toggle();
				ui.dontLetFriendSeeSwitch.setOnCheckedChangeListener(ui.checkListener);
			}
		}

		// The switch is reverted for every error. Only a server-reported failure without a Volley
		// error shows a toast.
		if (error != null) {
			error.printStackTrace();
		} else {
			ui.showToast(errorReason);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject arg0) {
	}
	
	final InformationSettingUI ui;
	private final int type;
	private final int id;
}
