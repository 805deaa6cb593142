/*
 * Shows an invitation card for a dating event from the data held by DatingUtils: the inviter's
 * avatar, nickname and occupation, the end time, and either shop details or a plain address,
 * depending on the scene type. The share icon opens a grid of three targets handled by
 * ShareOptionListener. The chat row opens a chat with the inviter when that user is not the
 * current user. initLayout passes the launching intent to the WeChat API, and each WeChat response
 * is reported in onResp as a toast.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;

import wxutils.WXUtils;

/**
 * 发出邀请 分享
 */
public class DatingCardUI extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	
	private ImageView avatarView,  shopImage, settingsButton;
	private TextView nicknameView , jobView,  averageView, shopNameView;
	private TextView shopAddressView, startTimeView;
	private LinearLayout jobBackground;
	private WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	ShareManager shareManager = null;
	/**
	 * Event id from the intent extras, passed as the share id in shareToWeChat.
	 */
	String tid = "";
	private DatingUtils dataManager;
	private String sceneName = null;
	private TextView sceneNameView = null;
	
	/**
	 * Sends the fixed page URL with tid and content; isFriend is passed through unchanged to
	 * WXUtils.
	 */
	final void shareToWeChat(boolean isFriend, String content) {
		String encodeUrl = "http://wx.share.example/active/share_activity.html";
		wxUtils.sharedWebPageToWX(isFriend, tid + "", content, encodeUrl);
	}
	
	private void readIntentExtras() {
		// Without extras, tid stays empty and sceneName stays null, so showCard leaves the
		// scene-name label hidden.
		if (getIntent() != null && getIntent().getExtras() != null) {
			tid = getIntent().getExtras().getString("tid");
			sceneName = getIntent().getExtras().getString("scenename");
		}
	}

	private void showCard() {
		if (!TextUtils.isEmpty(sceneName)){
			sceneNameView.setText(sceneName);
			sceneNameView.setVisibility(View.VISIBLE);
		}
		// 店铺信息
		if (dataManager.getEventInfo() != null
				&& TextUtils.equals("0", dataManager.getSceneType())) {
			findViewById(R.id.shopBody).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.shopBody).setVisibility(View.GONE);
		}

		NextApplication.displayImage(avatarView, dataManager.getUser()
				.getAvatar());// 头像
		nicknameView.setText(dataManager.getUser().getNickname());// 用户昵称
		if (!TextUtils.isEmpty(dataManager.getUser().getOccupation())) {
			jobBackground.setVisibility(View.VISIBLE);
			jobView.setText(dataManager.getUser().getOccupation());
		} 
		jobView.setText("" + dataManager.getUser().getOccupation());
		if (dataManager.getEventInfo() != null
				&& TextUtils.equals("0", dataManager.getSceneType())) {
			NextApplication.displayShop(shopImage, dataManager.getEventInfo().getPic());
			shopAddressView.setText(dataManager.getEventInfo().getAddress());
			shopNameView.setText(dataManager.getEventInfo().getName());
			averageView.setText(getString(R.string.dating_scene_average,dataManager.getEventInfo().getPrice()));
		} else {
			shopAddressView.setText(dataManager.getAddress());
		}
		
		// getEndTime is multiplied by 1000 to give milliseconds for formatTime, while formatDate
		// below receives the raw value.
		startTimeView.setText(AppUtils.formatTime(dataManager.getEndTime()*1000L)); 
		UserInfo2 user = dataManager.getUser();
		// 如果没有自己就显示聊一下
		if (user !=null && !TextUtils.equals(user.getUid(), NextApplication.currentUser.getUid())) {
			findViewById(R.id.chatBody).setVisibility(View.VISIBLE);
		}
		// Builds a text line with the time and place in timeInfo.
		if (dataManager != null && dataManager.getUser() != null) {
			timeInfo.append("时间: ");
			timeInfo.append(AppUtils.formatDate(dataManager.getEndTime()));
			timeInfo.append(" 活动地点: ");
			timeInfo.append(dataManager.getAddress() + " ");
		}
		
	}
	
	StringBuffer timeInfo = new StringBuffer();
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.dating_success);
		// WeChat is set up here so wxUtils exists before any share. handleIntent hands a WeChat
		// callback carried by the launching intent to onReq or onResp.
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		shareManager = ShareManager.getInstance();
		wxApi.handleIntent(getIntent(), this);
		// Reads extras here, so sceneName and tid are set before initData calls showCard.
		readIntentExtras();

	}

	@Override
	protected void initViews() {
		avatarView = (ImageView) findViewById(R.id.dating_card_avatar);
		settingsButton = (ImageView) findViewById(R.id.detail_set);
		nicknameView = (TextView) findViewById(R.id.dating_card_nickname);
		jobView = (TextView) findViewById(R.id.jobTv);
		jobBackground = (LinearLayout) findViewById(R.id.jobTv_bg);
		startTimeView = (TextView) findViewById(R.id.startTime);
		shopImage = (ImageView) findViewById(R.id.datingShopIv);
		shopNameView = (TextView) findViewById(R.id.shopName);
		averageView = (TextView) findViewById(R.id.dating_scene_average);
		shopAddressView = (TextView) findViewById(R.id.shopAddress);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setImageResource(R.drawable.shareicon);
		sceneNameView = (TextView) findViewById(R.id.customSceneName);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.chatBody).setOnClickListener(this);
		settingsButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.invite_ta));
		// Fetched before showCard, which reads it throughout.
		dataManager = DatingUtils.getInstance();
		showCard();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_set:
			// Three entries in fixed order, weixin_friends, dating_card_pyq and qq_friends, each
			// pairing a label with an icon; ShareOptionListener receives the choice.
			ArrayList<ShareItem> items = new ArrayList<ShareItem>();
			String content = getString(R.string.weixin_friends);
			int iconId = R.drawable.wechat_new;
			items.add(new ShareItem(content, iconId));

			content = getString(R.string.dating_card_pyq);
			iconId = R.drawable.pengyouquan_new;
			items.add(new ShareItem(content, iconId));

			content = getString(R.string.qq_friends);
			iconId = R.drawable.shared_to_qq_new;
			items.add(new ShareItem(content, iconId));
			AudioDialogView.showShareGrid(this, new ShareOptionListener(this),
					items);
			break;
		case R.id.chatBody:
			UserInfo2 user = dataManager.getUser();
			// Same uid test as in showCard, so tapping the row never opens a chat with the current
			// user.
			if (!TextUtils.equals(user.getUid(), NextApplication.currentUser.getUid())) {
				AppUtils.openChat(DatingCardUI.this, user.getUid(), user.getAvatar(),
						user.getNickname(), user.getGender(),
						user.getFriendLog(), false, false, false, false, false);
			}
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps errCode to a message: success, user cancel and auth denied each get their own
		// string, and any other code gets the unknown one. A toast follows every response.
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
