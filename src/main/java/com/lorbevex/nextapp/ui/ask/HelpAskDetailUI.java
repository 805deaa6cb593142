/*
 * Shows one help-ask message involving three users and lets the current user agree or refuse while
 * it is still pending. The base class calls initLayout, initViews, initListeners and then
 * initData, so every view field is bound before initData fills it from the launching Intent's
 * extras. initData starts a profile request, and its UserInfoCallback fills the constellation,
 * age, sight and tag views. The agree and refuse buttons call submitAgree, whose
 * ManageInviteCallback sets agreeResult and swaps the button bar for a result image. finish packs
 * agreeResult and messageId into the result Intent.
 */
package com.lorbevex.nextapp.ui.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.evnolor.custom.TagsViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HelpAskDetailUI extends BaseFragmentActivity {

	private ImageView thirdAvatar;
	private ImageView helpAvatar;
	private ImageView inviteAvatar;

	private TextView thirdName;
	private TextView helpName;
	private TextView inviteName;

	/**
	 * The three participants, each read from a Serializable extra and each possibly null;
	 * centerInfo feeds the third avatar and name.
	 */
	private UserInfo centerInfo;
	private UserInfo helpInfo;
	private UserInfo inviteInfo;

	/**
	 * Chooses whose profile is loaded and how ruid and uid are assigned. 0 uses inviteInfo and 1
	 * uses helpInfo; any other value loads no profile and sends neither ruid nor uid.
	 */
	private int msgType;
	private String content;
	
	/**
	 * Comes from the extra "type". 0 shows the agree/refuse bar, 1 and 2 show the matching result
	 * image, and any other value shows neither.
	 */
	private int type;
	private TextView contentText;
	private LinearLayout contentBackground;
	private TextView nameText;
	/**
	 * bottomBar and the package-private fields below have no private modifier so that
	 * ManageInviteCallback and UserInfoCallback can read and write them directly.
	 */
	RelativeLayout bottomBar;

	private TextView agreeButton;
	private TextView disagreeButton;
	TagsViewGroup tagsGroup = null;
	ImageView resultImage = null;
	TextView constellationText = null;
	TextView ageText = null;
	TextView sightText = null;
	/**
	 * Shared by submitAgree and both callbacks: whoever shows a dialog stores it here, and whoever
	 * finishes dismisses it and resets the field to null.
	 */
	Dialog loadingDialog;

	String messageId;
	/**
	 * Returned by finish; it stays 0 unless a manage request succeeds.
	 */
	int agreeResult = 0; // 0为不操作,1为同意，2为拒绝
	/**
	 * Raw list holding the interest strings split from the loaded profile; it is rebuilt on each
	 * profile response.
	 */
	List tagList;
	LabelAdapter tagAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.helpask_layout);
	}

	@Override
	protected void initViews() {
		thirdAvatar = (ImageView) findViewById(R.id.help_dating_third_avatar);
		helpAvatar = (ImageView) findViewById(R.id.help_dating_help_avatar);
		inviteAvatar = (ImageView) findViewById(R.id.help_dating_invite_avatar);
		thirdName = (TextView) findViewById(R.id.help_dating_third_name);
		helpName = (TextView) findViewById(R.id.help_dating_help_name);
		inviteName = (TextView) findViewById(R.id.help_dating_invite_name);
		contentText = (TextView) findViewById(R.id.help_ask_detail_content);
		contentBackground = (LinearLayout) findViewById(R.id.help_ask_detail_content_bg);
		nameText = (TextView) findViewById(R.id.help_ask_detail_name);
		bottomBar = (RelativeLayout) findViewById(R.id.help_ask_detail_bottom);
		agreeButton = (TextView) findViewById(R.id.choice_agree);
		disagreeButton = (TextView) findViewById(R.id.choice_disagree);
		tagsGroup = (TagsViewGroup) findViewById(R.id.uf_interest_list);
		constellationText = (TextView) findViewById(R.id.constellation);
		ageText = (TextView) findViewById(R.id.age);
		sightText = (TextView) findViewById(R.id.sightml);
		resultImage = (ImageView) findViewById(R.id.agreeOrRefuse);
	}

	@Override
	protected void initListeners() {
		// Every click is routed to onClick; each avatar opens the matching user's profile.
		helpAvatar.setOnClickListener(this);
		thirdAvatar.setOnClickListener(this);
		inviteAvatar.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getResources()
				.getString(R.string.help_ask_detail));
		AppUtils.setDrawable(this, R.drawable.help_dating_header_bg,
				findViewById(R.id.relativelayout));
		// Any of these extras may be missing. Each block below fills its views only for a non-null
		// user, so a missing user leaves the layout's defaults in place.
		helpInfo = (UserInfo) getIntent().getSerializableExtra("helpInfo");
		centerInfo = (UserInfo) getIntent().getSerializableExtra("centerInfo");
		inviteInfo = (UserInfo) getIntent().getSerializableExtra("inviteInfo");
		// Missing int extras default to 0, which for type means the pending state with buttons.
		msgType = getIntent().getIntExtra("msgType", 0);
		content = getIntent().getStringExtra("content");
		type = getIntent().getIntExtra("type", 0);
		messageId = getIntent().getStringExtra("messageId");
		
		if (helpInfo != null) {
			NextApplication.displayCircleAvatar(helpAvatar, helpInfo.getAvatar());
			helpName.setText(helpInfo.getNickname());
		}
		if (centerInfo != null) {
			NextApplication.displayCircleAvatar(thirdAvatar, centerInfo.getAvatar());
			thirdName.setText(centerInfo.getNickname());
		}
		if (inviteInfo != null) {
			NextApplication.displayCircleAvatar(inviteAvatar, inviteInfo.getAvatar());
			inviteName.setText(inviteInfo.getNickname());
		}
		
		if(!TextUtils.isEmpty(content) ){
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.main_tab_text_blue));
			// The content is formatted into the help_ask_detail_content resource, and the first
			// four characters of the result are colored blue. Empty or missing content hides the
			// whole content block instead.
			SpannableString spanString = new SpannableString(getString(R.string.help_ask_detail_content,content));
			spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setText(spanString);
			contentBackground.setVisibility(View.VISIBLE);
		} else {
			contentBackground.setVisibility(View.GONE);
		}
		
		// Only one profile is loaded: the invitee's when msgType is 0 and the helper's when it is
		// 1. That user is also named in nameText.
		if(msgType == 0 && inviteInfo != null){
			nameText.setText(getString(R.string.help_ask_detail_info,inviteInfo.getNickname()));
			loadUserInfo(inviteInfo.getUid());
		} else if(msgType == 1 && helpInfo != null) {
			nameText.setText(getString(R.string.help_ask_detail_info,helpInfo.getNickname()));
			loadUserInfo(helpInfo.getUid());
		}
		
		if(type == 0){ //待处理
			bottomBar.setVisibility(View.VISIBLE);
		} else if(type == 1) { //同意
			resultImage.setImageResource(R.drawable.help_ask_agree);
			resultImage.setVisibility(View.VISIBLE);
		} else if(type == 2) { //拒绝
			resultImage.setImageResource(R.drawable.help_ask_refuse);
			resultImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a user/userinfo request with the target uid, the screen resolution and the current
	 * user's token. NextApplication.currentUser must be set, because its token is read without a
	 * check. UserInfoCallback shows the loading dialog when the request starts.
	 */
	private void loadUserInfo(String uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("resolution", AppUtils.getResolution(this));
		JSONObject jsonObject = apiClient.buildParams("user", "userinfo",
				NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, new UserInfoCallback(this));
	}

	/**
	 * Sends the decision as an invitation/help_ask_manage request. status is "1" to agree and "0"
	 * to refuse, and type echoes msgType as a string, for example "1".
	 */
	private void submitAgree(boolean agree) {
		// Any dialog still showing from the profile request or an earlier tap is dismissed first,
		// so only one loading dialog is tracked at a time.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);

		Map<String, Object> params = new HashMap<String, Object>();
		// auid is sent only when centerInfo exists.
		if (centerInfo != null) {
			params.put("auid", centerInfo.getUid());
		}
		// For msgType 0, ruid is the invitee and uid the helper; msgType 1 swaps them. Both users
		// must be present, or neither key is added.
		if(msgType == 0 && inviteInfo != null && helpInfo != null){
			params.put("ruid", inviteInfo.getUid());
			params.put("uid", helpInfo.getUid());
		} else if(msgType == 1 && helpInfo != null && inviteInfo != null) {
			params.put("ruid", helpInfo.getUid());
			params.put("uid", inviteInfo.getUid());
		}
		
		params.put("status", agree ? "1" : "0");
		params.put("type", msgType + "");
		JSONObject jsonObject = apiClient.buildParams("invitation",
				"help_ask_manage", NextApplication.currentUser.getToken(),
				params);
		apiClient.request(jsonObject, new ManageInviteCallback(this, agree));
	}

	/**
	 * Whenever finish runs, it returns RESULT_OK with agree and messageId, so the caller gets the
	 * message id even when no decision was made (agree 0).
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("agree", agreeResult);
		intent.putExtra("messageId", messageId);
		setResult(Activity.RESULT_OK, intent);
		// super.finish is BaseFragmentActivity's version, which also applies the slide-out
		// animation.
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first so the title bar's back button keeps working.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choice_agree:
			submitAgree(true);
			break;
		case R.id.choice_disagree:
			submitAgree(false);
			break;
		case R.id.help_dating_help_avatar:
			AppUtils.openUserInfo(HelpAskDetailUI.this, helpInfo, false);
			break;
		case R.id.help_dating_third_avatar:
			AppUtils.openUserInfo(HelpAskDetailUI.this, centerInfo, false);
			break;
		case R.id.help_dating_invite_avatar:
			AppUtils.openUserInfo(HelpAskDetailUI.this, inviteInfo, false);
			break;
		default:
			break;
		}
	}
}
