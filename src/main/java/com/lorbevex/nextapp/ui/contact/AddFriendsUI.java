/*
 * Shows the ways to add friends and, for each one, starts the matching screen or an authorization.
 * initListeners sends every option row to onClick. Its switch opens phone contacts, Sina or
 * Tencent Weibo friends, press, scan or nickname search, or shares an invite through WeChat or a
 * background task. When a Weibo account is not bound, OAuth starts; bindSinaAccount and
 * bindTencentAccount then send the binding to the server, with type 2 for Sina and 3 for Tencent,
 * and the Tencent one runs from onActivityResult. onCreate creates wxUtils and wxApi, which
 * shareToWeChat and onNewIntent use, and WeChat results come back through handleIntent to onResp.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

public class AddFriendsUI extends BaseFragmentActivity implements IWXAPIEventHandler {
	

	/**
	 * 新浪微博OAuth2.0授权类
	 */
	private WeiboAuth weiboAuth;
	
	/**
	 * 新浪微博OAuth2.0返回授权信息类
	 */
	Oauth2AccessToken token;
	
	/**
	 * 新浪微博SSO处理类
	 */
	private SsoHandler ssoHandler;
	
	private com.tencent.connect.b.s tencentApi;

	/**
	 * 初始化微信API对象
	 */
	private WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	
	com.tencent.connect.c.a qqInfo = null;
	
	int shareMode = 1;
	
	int selectCount = 0;
	
	/**
	 * Set only by readExtras from the "isSingleSelect" extra, and false when that extra is absent.
	 */
	boolean singleSelect = false;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.contact_add_friends_layout);
	}
	
	@Override
	protected void initViews() {}
	
	@Override
	protected void initListeners() {
		findViewById(R.id.byContactLinear).setOnClickListener(this);
		findViewById(R.id.bySinaLinear).setOnClickListener(this);
		findViewById(R.id.byTencentLinear).setOnClickListener(this);
		findViewById(R.id.byWxLinear).setOnClickListener(this);
		findViewById(R.id.byQQLinear).setOnClickListener(this);
		findViewById(R.id.byPressLinear).setOnClickListener(this);
		findViewById(R.id.byScanLinear).setOnClickListener(this);
		findViewById(R.id.searchRel).setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.contact_add_friend));
		// authorizeSinaWeibo relies on this object, so it is built during setup with the app key,
		// the redirect URL and the list of requested scopes.
		weiboAuth = new WeiboAuth(AddFriendsUI.this, "YOUR_SINA_APP_KEY", "http://www.sample.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchRel:
			startActivity(new Intent(AddFriendsUI.this,ContactSearchNickUI.class));
			AppUtils.applyTransition(this, false);
			break;
		case R.id.byContactLinear://手机联系人
			// The "tempGxb" flag in "userinfo" controls direct access to phone contacts; until it
			// is true, a dialog asks first and its OK listener takes over.
			if (PrefsHelper.getBooleanDefaultFalse(this, "userinfo", "tempGxb")) {
				startActivity(new Intent(this,AddContactFriendsNewUI.class));
				AppUtils.applyTransition(this, false);
			}
			else{
				MyViewDialogFragment myDialogFragment = new MyViewDialogFragment();
				myDialogFragment.setTexts(getString(R.string.notif), getString(R.string.yueni_accect_contact));
				myDialogFragment.setOkListener(new AddFriendsInviteListener(this));
				myDialogFragment.show(getSupportFragmentManager(), "mdf");
			}
			break;
		case R.id.bySinaLinear:
			// 获取保存的SinaToken账号
			Oauth2AccessToken  sinaToken = PrefsHelper.getSinaToken(this);
			// Authorization starts only when a token is saved but has an empty uid. With no saved
			// token the friends screen opens, and AddSinaWeiboFriendsUI then shows a toast and
			// finishes because its own token check fails.
			if (sinaToken != null && TextUtils.isEmpty(sinaToken.getUid())) {
				// 对该微博帐号进行OAuth认证
				showToast(getString(R.string.please_redirecto_setting_accoundbind));
				authorizeSinaWeibo();
			}
			else{
				startActivity(new Intent(this,AddSinaWeiboFriendsUI.class));
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.byTencentLinear:
			/**
			 * 获取保存的腾讯OPEN_ID
			 */
			String openId = PrefsHelper.getTencentString(AddFriendsUI.this, "OPEN_ID");
			
			/**
			 * 如果OPEN_ID为空，则提示认证
			 */
			if (TextUtils.isEmpty(openId)) {
				/**
				 * 对该微博帐号进行OAuth认证
				 */
				showToast(getString(R.string.please_redirecto_setting_accoundbind));
				authorizeTencentWeibo();
			}else {
				startActivity(new Intent(this,AddTencentWeiboFriendsUI.class));
				AppUtils.applyTransition(this, false);
			}
			
			break;
		case R.id.byWxLinear:
			// Dialog type 3 lists the entries of shared_to_wx_array, and AddFriendsTabListener
			// handles the user's choice.
			MyDialogFragment myDialogFragment = new MyDialogFragment(3, null, R.array.shared_to_wx_array);
			myDialogFragment.setListener(new AddFriendsTabListener(this));
			myDialogFragment.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.byQQLinear:
			shareToQQ();
			break;
		case R.id.byPressLinear:
			// Devices below Android 4.0 get ContactAddPressUI; 4.0 and later get
			// ContactAddPressBuildUI.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				startActivity(new Intent(this, ContactAddPressUI.class));
				AppUtils.applyTransition(this, false);
			}else {
				startActivity(new Intent(this, ContactAddPressBuildUI.class));
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.byScanLinear:
			startActivity(new Intent(this, CaptureActivity.class));
			AppUtils.applyTransition(this, false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @function 分享到微信好友
	 * 
	 */
	void shareToWeChat(boolean isInSession) {
		/**
		 * 判断是否安装微信,如果没有安装则提示用户
		 */
		if (wxUtils.isInstallWX()) {
			// isInSession is passed straight to sharedDownloadPagetoWX. The summary is the current
			// nickname followed by the invite suffix, so nickname "A" gives "A的邀约".
			String summary = NextApplication.currentUser.getNickname().concat("的邀约");
			Bitmap image = null;
			if (DatingUtils.getInstance().getUser() != null) {
				
			}
			// When no image has been chosen, the bundled shared_to_social drawable is decoded and
			// used as the thumbnail.
			if (image == null) {
				image = BitmapFactory.decodeResource(getResources(), R.drawable.shared_to_social);
			}
			wxUtils.sharedDownloadPagetoWX(isInSession,"http://www.sample.example", getString(R.string.shared_to_wx_friends_summary), summary, image);
		}else {
			showToast(getResources().getString(R.string.you_are_not_install_wx));
		}
	}
	
	/**
	 * 
	 * @function 读取是否单选
	 * 
	 */
	private void readExtras() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			singleSelect = b.getBoolean("isSingleSelect",false);
		}
	}
	
	/**
	 * 
	 * @function 腾讯微博授权登录
	 * 
	 */
	private void authorizeTencentWeibo() {
		// APP_KEY from the SDK config is parsed as a long; a missing or non-numeric value throws
		// NumberFormatException before registration.
		long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		// The credentials and TencentAuthListener are registered before auth starts the login
		// flow, so the listener receives its result.
		AuthHelper.register(this, appid, Util.getConfig().getProperty("APP_KEY_SEC"), new TencentAuthListener(this,appid));
		AuthHelper.auth(this, "");
	}
	
	/**
	 * 
	 * @function 新浪微博授权登录
	 * 
	 */
	private void authorizeSinaWeibo() {
		weiboAuth.authorize(new SinaAuthListener(this), 1);
	}
	
	private void shareToQQ() {
		// The work for this option runs in WeChatShareTask on a new thread rather than on the UI
		// thread.
		new Thread(new WeChatShareTask(this)).start();
	}
	
	/**
	 * 保存新浪授权信息并绑定新浪微博帐号
	 */
	public void bindSinaAccount(Oauth2AccessToken accessToken) {
		// The token is saved first and then read back, so weiboid comes from what PrefsHelper
		// stored; a null read-back would throw at getUid.
		PrefsHelper.saveSinaToken(this, accessToken);
		Oauth2AccessToken savedToken = PrefsHelper.getSinaToken(this);
		Map<String,String> params = new HashMap<String,String>();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("type", "2");
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("weiboid", savedToken.getUid());
		// This is the same binding request as in bindTencentAccount; only the type and the
		// callback differ.
		JSONObject json = super.apiClient.buildParams("user", "binding", NextApplication.currentUser.getToken(), params);
		super.apiClient.request(json, new AddFriendsBindCallback(this));
	}
	
	/**
	 * 绑定腾讯微博帐号
	 */
	public void bindTencentAccount() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("type", "3");
		params.put("uid", NextApplication.currentUser.getUid());
		// weiboid is the saved Tencent OPEN_ID, the same value the click handler checks before it
		// opens the Tencent friends screen.
		params.put("weiboid", PrefsHelper.getTencentString(this, "OPEN_ID"));
		JSONObject json = super.apiClient.buildParams("user", "binding", NextApplication.currentUser.getToken(), params);
		super.apiClient.request(json, new AddFriendsRequestCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the Sina SSO handler, when one is set, so it can finish its login; this
		// happens before the switch, so both see every result.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
		// Request code 3 with RESULT_OK is taken as a finished Tencent authorization and starts
		// the binding; other codes and cancelled results do nothing here.
		case 3:
			if (resultCode == RESULT_OK) {
				bindTencentAccount();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Passes true, unlike the false used when opening screens, so leaving this screen gets its
		// own transition.
		AppUtils.applyTransition(this, true);
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.applyTransition(this, true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 创建微信分享对象
		 */
		readExtras();
		// The WeChat helper and API are built here; shareToWeChat and onNewIntent depend on them.
		wxUtils = WXUtils.getInstance(AddFriendsUI.this);
		wxApi = wxUtils.getWXAPI();
		// handleIntent dispatches any WeChat callback carried by the launching intent to onReq or
		// onResp.
		wxApi.handleIntent(getIntent(), this);
		
		tencentApi = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", getApplicationContext());
		
		qqInfo = new com.tencent.connect.c.a(this, tencentApi.a());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the dispatch for intents delivered to an instance that is already running, so a
		// WeChat result still reaches onResp.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Maps the WeChat result code to a string resource and shows it as a long toast; any code
		// other than OK, user cancel or auth denied shows the unknown message.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
