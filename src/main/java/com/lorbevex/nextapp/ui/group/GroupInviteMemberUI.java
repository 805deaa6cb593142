/*
 * Lets the user invite people into a group: by picking in-app contacts, by sharing to WeChat chat
 * or Moments, by QQ sharing on a background thread, or by opening a Weibo friend screen once a
 * Weibo uid is known. initData reads the group id, name, avatar URL and address from the launching
 * intent and shows them, and the share paths later read the name and id back from those views, so
 * the views must be filled before sharing. WeChat replies reach onResp through handleIntent, which
 * is called in initData and again in onNewIntent. A contact selection is returned to this screen's
 * caller and the screen closes.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.AddSinaWeiboFriendsUI;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

/**
 * @ClassName: GroupInviteMemberUI
 * @Description: 群组邀请好友
 * 
 */
public class GroupInviteMemberUI extends BaseFragmentActivity implements IWXAPIEventHandler {
	/**
	 * The five tap targets; initListeners routes all of them to onClick, which switches on the
	 * view id.
	 */
	private LinearLayout byContactLayout, byWxLayout, byQQLayout, byWxSceneLayout, bySinaLayout;
	private ImageView avatarView;
	private TextView addressView;

	TextView groupNameView, groupIdView;
	/**
	 * Passed to the contact picker as entries that cannot be chosen; initData replaces this list
	 * with the intent extra, which is null when the extra is absent.
	 */
	private ArrayList cantSelectList = new ArrayList();

	/*
	 * 微信 start
	 */
	private WXUtils wxUtils = null;
	/**
	 * Taken from wxUtils in initData and reused in onNewIntent, so WeChat replies in later intents
	 * reach onResp.
	 */
	private IWXAPI wxApi = null;

	/*
	 * qq start
	 */
	private com.tencent.connect.b.s tencentAuth;
	com.tencent.connect.c.a qqShare = null;

	/*
	 * weibo start
	 */
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	Oauth2AccessToken weiboToken;
	int selectMode = 1;
	int sourceType = 0;

	/**
	 * Used both to show the header avatar and as the disk-cache key for the WeChat thumbnail.
	 */
	String groupAvatarUrl = null;
	/**
	 * Stays 0 when the intent has no "groupId" extra, and is shown that way.
	 */
	int groupId = 0;

	/**
	 * 
	 * @Description: 分享到微信
	 * @param turnToTimeline
	 */
	private void shareToWechat(boolean turnToTimeline) {
		// Sharing happens only when WeChat is installed; otherwise a toast is shown and nothing is
		// sent.
		if (wxUtils.isInstallWX()) {
			// 拼装邀请文字进行分享
			StringBuilder v = new StringBuilder();
			v.append("我加入了约你的兴趣群组");
			v.append("【" + groupNameView.getText().toString() + "】,");
			v.append(groupIdView.getText().toString() + ",一起加入吧！约你不见不散.");
			// Looks up the avatar's file in the image loader's disk cache; the file may not exist
			// yet, hence the existence check below.
			String path = NextApplication.imageLoader.getDiscCache().get(groupAvatarUrl).getPath();
			Bitmap groupBmp = null;
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				// Thumbnail edge is 20dp converted to pixels for this screen's density.
				if (file.exists())
					groupBmp = ImageUtils.getThumbnail(path, AppUtils.dpToPx(this, 20.0F));
			}

			// Falls back to the app logo bitmap when no cached avatar could be read.
			groupBmp = groupBmp == null ? ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap() : groupBmp;

			// The group id is sent as a string; the fifth argument is the invite text itself for
			// Moments and a fixed invite string for chat.
			wxUtils.sharedGroupInfo("http://wx.groupshare.example/app/share_group_info.html", v.toString(), String.valueOf(groupId), groupBmp, turnToTimeline ? v.toString() : getString(R.string.invite_you_addin), turnToTimeline);
		} else {
			showToast(getResources().getString(R.string.you_are_not_install_wx));
		}
	}

	/*
	 * QQ
	 */
	private void shareToQQ() {
		// Runs off the UI thread; InviteShareRunnable is handed this activity.
		new Thread(new InviteShareRunnable(this)).start();
	}

	/*
	 * weibo
	 */
	private void authorizeWeibo() {
		// The authorization result is delivered to WeiboAuthCallback, which holds this activity.
		weiboAuth.authorize(new WeiboAuthCallback(this), 1);
	}

	/**
	 * Saves the token, reads it back from preferences, and sends its uid to the server as binding
	 * type 2 for the current user; the reply goes to WeiboBindCallback.
	 */
	public void bindWeiboAccount(Oauth2AccessToken accessToken) {
		PrefsHelper.saveSinaToken(GroupInviteMemberUI.this, accessToken);
		Oauth2AccessToken oauth2AccessToken = PrefsHelper.getSinaToken(GroupInviteMemberUI.this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("resolution", AppUtils.getResolution(GroupInviteMemberUI.this));
		params.put("type", "2"); // 绑定类型：微博
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("weiboid", oauth2AccessToken.getUid());
		JSONObject jsonObject = apiClient.buildParams("user", "binding", NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, new WeiboBindCallback(GroupInviteMemberUI.this));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.groupinvitemember_layout);
	}

	@Override
	protected void initViews() {
		avatarView = (ImageView) findViewById(R.id.group_avatar);
		groupNameView = (TextView) findViewById(R.id.group_name);
		groupIdView = (TextView) findViewById(R.id.group_id);
		addressView = (TextView) findViewById(R.id.group_address);
		byContactLayout = (LinearLayout) findViewById(R.id.byContactLinear);
		byWxLayout = (LinearLayout) findViewById(R.id.byWxLinear);
		byQQLayout = (LinearLayout) findViewById(R.id.byQQLinear);
		byWxSceneLayout = (LinearLayout) findViewById(R.id.byWxSceneLinear);
		bySinaLayout = (LinearLayout) findViewById(R.id.bySinaLinear);
	}

	@Override
	protected void initListeners() {
		byContactLayout.setOnClickListener(this);
		byWxLayout.setOnClickListener(this);
		byQQLayout.setOnClickListener(this);
		byWxSceneLayout.setOnClickListener(this);
		bySinaLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Any WeChat reply carried by the launching intent is handed to this activity's onReq or
		// onResp.
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		wxApi.handleIntent(getIntent(), this);

		tencentAuth = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", getApplicationContext());
		qqShare = new com.tencent.connect.c.a(this, tencentAuth.a());

		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.groupshare.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		setTitleText(getString(R.string.group_invite_new_member));
		// Replaces the empty list created at the field with the caller's list.
		cantSelectList = (ArrayList) getIntent().getSerializableExtra("cantSelectList");
		groupAvatarUrl = getIntent().getStringExtra("groupAvator");
		String groupNameStr = getIntent().getStringExtra("groupName");
		groupId = getIntent().getIntExtra("groupId", 0);
		String groupAddressStr = getIntent().getStringExtra("groupAddress");
		// The id line is always filled; name and address below keep the layout's text when their
		// extras are empty.
		groupIdView.setText("群组号:" + groupId);
		if (!TextUtils.isEmpty(groupAvatarUrl)) {
			NextApplication.displayImage(avatarView, groupAvatarUrl);
		}

		if (!TextUtils.isEmpty(groupNameStr)) {
			groupNameView.setText(groupNameStr);
		}
		if (!TextUtils.isEmpty(groupAddressStr))
			addressView.setText("地点:" + groupAddressStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Weibo SSO results are forwarded first when a handler exists, before this screen's own
		// request handling.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Request code 0 is the contact picker started from onClick.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			ArrayList selectList = (ArrayList) data.getSerializableExtra("selectList");
			// A missing or empty selection leaves the screen open; a non-empty one is returned to
			// the caller with RESULT_OK and the screen finishes.
			if (selectList != null && !selectList.isEmpty()) {
				Intent intent = new Intent();
				intent.putExtra("selectList", selectList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the picker in multiple-choice mode with the excluded entries; the result comes
		// back in onActivityResult under request code 0.
		case R.id.byContactLinear:// 好友列表
			Intent intent = new Intent(GroupInviteMemberUI.this, SelectContactUI.class);
			intent.putExtra("cantSelectList", cantSelectList);
			intent.putExtra("isMultipleChoice", true);
			startActivityForResult(intent, 0);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.byWxLinear:// 微信好友
			shareToWechat(false);
			break;
		case R.id.byQQLinear:// QQ
			shareToQQ();
			break;
		case R.id.byWxSceneLinear:// 朋友圈
			shareToWechat(true);
			break;
		case R.id.bySinaLinear:// 新浪微博
			Oauth2AccessToken sToken = PrefsHelper.getSinaToken(GroupInviteMemberUI.this);
			// A saved token whose uid is empty leads to a prompt and Weibo authorization; every
			// other case opens the Weibo friends screen with the group's avatar, id and name.
			if (sToken != null && TextUtils.isEmpty(sToken.getUid())) {
				showToast(getString(R.string.please_redirecto_setting_accoundbind));
				authorizeWeibo();
			} else {
				Intent bySinaLinearIntent = new Intent(GroupInviteMemberUI.this, AddSinaWeiboFriendsUI.class);
				bySinaLinearIntent.putExtra("groupAvatar", groupAvatarUrl);
				// Here the group id is passed as a string, unlike the int "groupId" this screen
				// receives.
				bySinaLinearIntent.putExtra("groupId", new StringBuilder(String.valueOf(groupId)).toString());
				bySinaLinearIntent.putExtra("groupName", groupNameView.getText().toString());
				startActivity(bySinaLinearIntent);
				AppUtils.applyTransition(GroupInviteMemberUI.this, false);
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused, a WeChat reply arrives in a new intent, so it must be
		// handled here as well as in initData.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Maps the WeChat error code to a message resource; any code not listed shows the
		// unknown-error text.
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
