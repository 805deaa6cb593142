/*
 * Treats the dialog's cancel action as the logout trigger by building a user/logout request with
 * the current user's token and sending it with the settings screen as receiver.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;

import org.json.JSONObject;

class LogoutCallback implements CancelCallback
{
	final SettingUI activity;

	LogoutCallback(SettingUI ui)
	{
		this.activity = ui;
	}

	@Override
	public void onCancel()
	{
		JSONObject json = this.activity.apiClient.buildParams("user", "logout", NextApplication.currentUser.getToken(), null);
		this.activity.apiClient.request(json, this.activity);
	}
}
