/*
 * Shows whether the current user's Sina and Tencent Weibo accounts are bound, and changes that
 * binding through the server. Stored credentials decide each row's initial status text. Binding
 * Sina saves the token and then sends a type 2 binding request. Binding Tencent runs AuthHelper;
 * when the result comes back with request code 3, a type 3 binding is sent using the stored open
 * id. Unbinding sends the same type with an empty weiboid. Every request goes to the user/binding
 * action, signed with the current user's token.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.UserInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountBindUI extends BaseFragmentActivity {
	boolean bindingEnabled = true;
	boolean sinaBound;
	boolean tencentBound;
	WeiboAuth weiboAuth;
	Oauth2AccessToken accessToken;
	TextView sinaStatusText;
	TextView tencentStatusText;
	String authCode;
	WeiboToken tencentToken;
	private String sinaUid;
	private String tencentOpenId;
	private RelativeLayout tencentLayout;
	private RelativeLayout sinaLayout;
	private WeiboAuth.AuthInfo authInfo = null;
	private UserInfo userInfo = null;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.account_bind_layout);
		// This loads the stored Sina uid and Tencent open id. It must run before initData, which
		// reads them to choose each row's bound or unbound text.
		loadBoundAccounts();
	}

	@Override
	protected void initViews() {
		tencentLayout = (RelativeLayout) findViewById(R.id.tencentLayout);
		sinaLayout = (RelativeLayout) findViewById(R.id.sinaLayout);
		tencentStatusText = (TextView) findViewById(R.id.tencentTv);
		sinaStatusText = (TextView) findViewById(R.id.sina_TV);

	}

	@Override
	protected void initListeners() {
		tencentLayout.setOnClickListener(new BindClickListener(this));
		sinaLayout.setOnClickListener(new BindClickListener(this));
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.my_setting_account_bind));
		// The auth info and the WeiboAuth client are built with the same app key, redirect address
		// and permission scope list.
		authInfo = new WeiboAuth.AuthInfo(AccountBindUI.this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboAuth = new WeiboAuth(AccountBindUI.this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// An empty or null stored id counts as unbound.
		if (!TextUtils.isEmpty(sinaUid)) {
			sinaStatusText.setText(getString(R.string.already_bind));
			sinaBound = true;
		} else {
			sinaStatusText.setText(getString(R.string.unbind));
			sinaBound = false;
		}

		if (!TextUtils.isEmpty(tencentOpenId)) {
			tencentStatusText.setText(getString(R.string.already_bind));
			tencentBound = true;
		} else {
			tencentStatusText.setText(getString(R.string.unbind));
			tencentBound = false;
		}
	}

	/**
	 * The token is stored first and then read back from preferences, so weiboid comes from the
	 * saved copy. This method and every request method below read NextApplication.currentUser, so
	 * a user must be set.
	 */
	public void bindSinaAccount(Oauth2AccessToken token) {
		PrefsHelper.saveSinaToken(this, token);
		Oauth2AccessToken sinaToken = PrefsHelper.getSinaToken(this);
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("resolution", AppUtils.getResolution(this));
		// type "2" is also sent by unbindSinaAccount with an empty weiboid. sendTencentBinding and
		// unbindTencentAccount send "3".
		mParams.put("type", "2");
		mParams.put("uid", NextApplication.currentUser.getUid());
		mParams.put("weiboid", sinaToken.getUid());
		JSONObject params = apiClient.buildParams("user", "binding", NextApplication.currentUser.getToken(), mParams);
		apiClient.request(params, new AccountBindCallback2(this));
	}

	final void bindTencentAccount(long appId, String accessToken) {
		// register has to happen before auth, because it supplies the app id, the access token and
		// the listener that receives the result.
		AuthHelper.register(this, appId, accessToken, new AccountBindAuthListener(this, appId));
		AuthHelper.auth(this, "");
	}

	public void showUnbindDialog() {
		MyViewDialogFragment mdf = new MyViewDialogFragment();
		mdf.setTexts(getString(R.string.unbind_weibo), getString(R.string.unbind_weibo_content));
		mdf.setOkListener(new AccountBindListener(this));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	public void sendTencentBinding() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("resolution", AppUtils.getResolution(this));
		mParams.put("type", "3");
		mParams.put("uid", NextApplication.currentUser.getUid());
		// The Tencent id is read from the OPEN_ID preference, not passed in.
		mParams.put("weiboid", PrefsHelper.getTencentString(this, "OPEN_ID"));
		JSONObject params = apiClient.buildParams("user", "binding", NextApplication.currentUser.getToken(), mParams);
		apiClient.request(params, new AccountBindCallback(this));
	}

	public void unbindSinaAccount() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("resolution", AppUtils.getResolution(this));
		mParams.put("type", "2");
		mParams.put("uid", NextApplication.currentUser.getUid());
		// An empty weiboid with type 2 is what separates this request from the Sina bind in
		// bindSinaAccount.
		mParams.put("weiboid", "");
		JSONObject params = apiClient.buildParams("user", "binding",
				NextApplication.currentUser.getToken(), mParams);
		apiClient.request(params,
				new AccountBindCallback3(this));
	}

	public void unbindTencentAccount() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("resolution", AppUtils.getResolution(this));
		mParams.put("type", "3");
		mParams.put("uid", NextApplication.currentUser.getUid());
		// This has the same shape as sendTencentBinding except that weiboid is empty.
		mParams.put("weiboid", "");
		JSONObject params = apiClient.buildParams("user", "binding",
				NextApplication.currentUser.getToken(), mParams);
		apiClient.request(params,
				new AccountBindCallback4(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 3 handles the Tencent result. Success sends the binding request, and any
		// other result code marks Tencent unbound on screen. Other request codes get only the
		// base-class handling.
		case 3:
			if (resultCode == RESULT_OK)
				sendTencentBinding();
			else {
				tencentStatusText.setText(getString(R.string.unbind));
				tencentBound = false;
			}
			break;
		}
	}

	private void loadBoundAccounts() {
		sinaUid = PrefsHelper.getSinaToken(this).getUid();
		tencentOpenId = PrefsHelper.getTencentString(this,
				"OPEN_ID");
	}
}
