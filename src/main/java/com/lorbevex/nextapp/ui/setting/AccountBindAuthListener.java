/*
 * Receives the result of the Tencent Weibo single sign-on started from AccountBindUI and acts on
 * that screen. On success it stores the returned name, the token fields, the client id and the
 * authorize time as Tencent preferences, then calls sendTencentBinding. On failure it unregisters
 * the screen from AuthHelper and sets the status text back to the unbind string. When the Weibo
 * client is missing or its version does not match, it does the same reset and then starts the
 * Authorize activity for result with request code 3.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class AccountBindAuthListener implements OnAuthListener {
	
	final AccountBindUI accountBindUI;
	
	/**
	 * Kept from construction and written to preferences as the CLIENT_ID string only after a
	 * successful authorization.
	 */
	private final long clientId;
	
	AccountBindAuthListener(final AccountBindUI accountBindUI, final long clientId)
	{
		this.accountBindUI = accountBindUI;
		this.clientId = clientId;
	}

	@Override
	public void onAuthFail(int result, String err) {
		AuthHelper.unregister(accountBindUI);
		accountBindUI.tencentStatusText.setText(accountBindUI.getString(R.string.unbind));
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		Logger.debug("KKK", "AccountBindUI 腾迅微博授权成功 ");
		// The name and token go onto the screen first because the preference writes below read
		// them back from accountBindUI.
		accountBindUI.authCode = name;
		accountBindUI.tencentToken = token;
		
		PrefsHelper.putTencentString(accountBindUI, "ACCESS_TOKEN", accountBindUI.tencentToken.accessToken);
		PrefsHelper.putTencentString(accountBindUI,
				"OPEN_ID",
				accountBindUI.tencentToken.openID);
		PrefsHelper.putTencentString(accountBindUI, "NAME",
				accountBindUI.authCode);
		PrefsHelper.putTencentString(accountBindUI, "EXPIRES_IN",
				String.valueOf(accountBindUI.tencentToken.expiresIn));
		PrefsHelper.putTencentString(accountBindUI, "REFRESH_TOKEN",
				accountBindUI.tencentToken.refreshToken);
		PrefsHelper.putTencentString(accountBindUI, "CLIENT_ID",
				String.valueOf(clientId));
		// The authorize time is stored in whole seconds: 5000 ms becomes "5".
		PrefsHelper.putTencentString(accountBindUI, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000l));

		// The binding request starts only after every preference value is written.
		accountBindUI.sendTencentBinding();
	}

	@Override
	public void onWeiBoNotInstalled() {
		accountBindUI.tencentStatusText.setText(accountBindUI.getString(R.string.unbind));
		AuthHelper.unregister(accountBindUI);
		Intent i = new Intent(accountBindUI, Authorize.class);
		// The shared file name is user_info_for_tencent_ followed by the current user's uid, so
		// uid 42 gives user_info_for_tencent_42.
		String fileName = "user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid());
		i.putExtra("sharedFile", fileName);
		accountBindUI.startActivityForResult(i, 3);
	}

	@Override
	public void onWeiboVersionMisMatch() {
		// This has the same effect as onWeiBoNotInstalled; only the order of the statements
		// differs.
		accountBindUI.tencentStatusText.setText(accountBindUI.getString(R.string.unbind));
		AuthHelper.unregister(accountBindUI);
		
		String fileName = "user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid());
		Intent i = new Intent(accountBindUI, Authorize.class);
		i.putExtra("sharedFile", fileName);
		accountBindUI.startActivityForResult(i, 3);
	}
}
