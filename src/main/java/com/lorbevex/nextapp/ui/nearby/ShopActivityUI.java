/*
 * Shows the detail page for one shop activity, whose id arrives as the "aid" intent extra. The
 * layout and id are loaded first; view binding then shows a loading state, and initData sends a
 * "shops_activity"/"info" request whose callback receives this activity. Clicks on the bottom bar
 * apply to the activity, collect it or open a five-item share grid. Sharing to a contact is split
 * across two steps: selectShareTarget stores the share URL, description and thumbnail in fields,
 * and onActivityResult reads them once the contact picker returns. The shop field is never
 * assigned in this class, so the collect and share paths rely on it being filled in before they
 * run.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.EventInviteAdapter3;
import com.lorbevex.nextapp.adapter.ShopActivityImageAdapter;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.model.EventDetail;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.group.CreateDynamicGroupActivityUI;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evnolor.custom.AlwaysMarqueeTextView;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

public class ShopActivityUI extends BaseFragmentActivity implements View.OnClickListener{

	ViewPager viewPager;
	CirclePageIndicator pageIndicator;
	ImageView refreshIcon;
	private TextView emptyText;
	private RelativeLayout emptyLayout;
	private Animation refreshAnim;
	GridView applyGrid;
	EventInviteAdapter3 applyAdapter;
	/**
	 * Raw list created fresh on every initData call, including retries.
	 */
	List dataList;
	/**
	 * Stays 0 when the launching intent carries no extras.
	 */
	private int activityId;
	TextView shopNameText,themeText,timeText,addressText,connectionText,contentText,addInText,markText;
	LinearLayout addInBody,markBody;
	private LinearLayout shareBody;
	ImageView addInIcon,markIcon;
	private NetRequest apiHelper = null;
	private WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	ShareManager shareManager = null;
	private Bitmap shareThumb = null;
	StringBuilder titleBuilder = new StringBuilder();
	/**
	 * Its text is passed as the message content of WX shares, and nothing in this class appends to
	 * it.
	 */
	StringBuilder contentBuilder = new StringBuilder();
	EventDetail shop = null;
	ShopActivityImageAdapter imageAdapter = null;
	private AlwaysMarqueeTextView titleText = null;
	RelativeLayout rootLayout = null;
	private ScrollView scrollView = null;
	private LinearLayout contentBody = null;
	/**
	 * Pending chat-share data: filled by selectShareTarget and read by onActivityResult after the
	 * contact picker closes.
	 */
	private String shareDesc = "",shareThumbUrl = "",shareUrl = "";
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.shop_activity_layout);
		// The id has to be loaded here because initData puts it into the detail request.
		loadActivityId();
	}

	@Override
	protected void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		applyGrid = (GridView) findViewById(R.id.event_detail_apply_grid);
		contentBody = (LinearLayout) findViewById(R.id.bottomBody);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		refreshIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		titleText = (AlwaysMarqueeTextView) findViewById(R.id.app_title);
		
		shopNameText = (TextView) findViewById(R.id.shopNameTv);
		themeText = (TextView) findViewById(R.id.themeTv);
		timeText = (TextView) findViewById(R.id.timeTv);
		addressText = (TextView) findViewById(R.id.addressTv);
		connectionText = (TextView) findViewById(R.id.connectionTv);
		contentText = (TextView) findViewById(R.id.activityContentTv);
		addInText = (TextView) findViewById(R.id.addInTv);
		markText = (TextView) findViewById(R.id.markTv);
		addInBody = (LinearLayout) findViewById(R.id.addInBody);
		markBody = (LinearLayout) findViewById(R.id.markBody);
		shareBody = (LinearLayout) findViewById(R.id.shareBody);
		addInIcon = (ImageView) findViewById(R.id.addInIv);
		markIcon = (ImageView) findViewById(R.id.markIv);
		
		rootLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		// The loading state shows the empty layout with only the spinning icon; showLoadState
		// makes the error text visible, so the next line hides it again.
		startRefreshAnim();
		showLoadState(true);
		emptyText.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void initListeners() {
		
		addInBody.setOnClickListener(this);
		markBody.setOnClickListener(this);
		shareBody.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		
		findViewById(R.id.app_back).setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		
		wxUtils = WXUtils.getInstance(ShopActivityUI.this);
		wxApi = wxUtils.getWXAPI();
		shareManager = ShareManager.getInstance();
		// Passes the launching intent to the WX API so a response delivered through this intent
		// reaches the share manager's handler.
		wxApi.handleIntent(getIntent(), shareManager.getWxEventHandler());
		
		titleText.setText(getString(R.string.shop_activity_detail));
		
		dataList = new ArrayList();
		apiHelper = NetRequest.getInstance();
		
		Map params = new HashMap();
		// The id is sent as a string, so activityId 42 becomes "42".
		params.put("id", activityId+"");
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject jsonObject = apiHelper.buildParams("shops_activity", "info",NextApplication.currentUser.getToken(), params);
		apiHelper.request(jsonObject, new ShopActivityDetailCallback(ShopActivityUI.this));
		applyGrid.setOnItemClickListener(new ShopActivityItemClickListener(ShopActivityUI.this));
	}
	
	/**
	 * Opens the contact picker with request code 0, which is the only code onActivityResult acts
	 * on.
	 */
	void selectShareTarget(String content) {
		shareDesc = content;
		// A fixed suffix is appended to the shop picture URL to form the thumbnail URL.
		shareThumbUrl = shop.getPic() +"_90_90_2_90.jpg";
		shareUrl = "http://wx.social.example/app/activity_business.html?aid="+shop.getId();
		Intent intent = new Intent(this, SelectContactUI.class);
		intent.putExtra("canSelectGroupAndSort", true);
		ArrayList<String> list = new ArrayList<String>();
		list.add("1");
		
		intent.putExtra("cantSelectList", list);
		startActivityForResult(intent, 0);
		AppUtils.applyTransition(ShopActivityUI.this, false);
	}
	
	final void createGroupShare(){
		Intent intent = new Intent(this, CreateDynamicGroupActivityUI.class);
		intent.putExtra("id", shop.getId());
		intent.putExtra("title", shop.getTitle());
		// Falls back to an empty thumbnail string when the shop has no images; shareType 3 is
		// passed through unchanged.
		intent.putExtra("thumb", shop.getImages().isEmpty() ? "" : (String) shop.getImages().get(0));
		intent.putExtra("shareType", 3);
		startActivity(intent);
		AppUtils.applyTransition(this, false);
	}
	
	
	/**
	 * Shares only if WX is installed. It looks up the first shop image in the image loader's disk
	 * cache and, if that file exists, attaches a thumbnail; otherwise it shares without one.
	 */
	final void shareToWeixin(boolean isTimeline, String weixinSendData){
		if (wxUtils.isInstallWX()) {
			String picUrl = "";
			// picUrl stays empty when there is no shop or no image.
			if(shop != null && shop.getImages() != null && !shop.getImages().isEmpty())
				picUrl = (String) shop.getImages().get(0);
			File imgFile = NextApplication.imageLoader.getDiscCache().get((picUrl));
				String imageFile = imgFile.getPath();
				if(!TextUtils.isEmpty(imageFile) && new  File(imageFile).exists()){
					// The thumbnail edge is 20dp converted to pixels, for example 40px at density
					// 2.
					int thumbSize = AppUtils.dpToPx(this, 20.0F);
					// Kept in a field so that finish can recycle the bitmap.
					shareThumb = ImageUtils.getThumbnail(imageFile, thumbSize);
					shareManager.shareShopActivityToWx(this,getIntent(),wxUtils,isTimeline, weixinSendData, contentBuilder.toString(), shareThumb);
				}else{
					shareManager.shareShopActivityToWx(this,getIntent(),wxUtils,isTimeline, weixinSendData, contentBuilder.toString(), null);
				}
		} else {
			ToastHelper
			.show(this,
					getResources().getString(
							R.string.you_are_not_install_wx));
		}
	}
	
	
	
	private void loadActivityId(){
		// Both checks are needed because getExtras returns null for an intent without extras.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			Bundle extras = getIntent().getExtras();
			activityId = extras.getInt("aid");
		}
	}
	
	
	/**
	 * 开启刷新 动画
	 * */
	private void startRefreshAnim() {
		// A new rotation animation is loaded on every call, and the linear interpolator keeps the
		// spin speed constant.
		if (refreshIcon != null) {
			refreshIcon.setVisibility(View.VISIBLE);
			refreshAnim = AnimationUtils.loadAnimation(this,
					R.anim.refrush_rotate_anim);
			LinearInterpolator lin = new LinearInterpolator();
			refreshAnim.setInterpolator(lin);
			refreshIcon.startAnimation(refreshAnim);
		}

	}

	/**
	 * Clears the animation before hiding the icon so it does not keep running on a gone view.
	 */
	final void stopRefreshAnim() {
		refreshIcon.clearAnimation();
		refreshIcon.setVisibility(View.GONE);
		if (refreshAnim != null) {
			refreshAnim.cancel();
		}
	}
	
	/**
	 * true hides the scroll view and bottom body and shows the empty layout with the network-error
	 * text and refresh icon; false shows the content and hides the empty layout.
	 */
	void showLoadState(boolean isShowLoad) {
		if (isShowLoad) {
			refreshIcon.setImageResource(R.drawable.icon_refrush);
			emptyText.setText(R.string.empty_net_error);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			refreshIcon.setVisibility(View.VISIBLE);
			contentBody.setVisibility(ScrollView.GONE);
			scrollView.setVisibility(ScrollView.GONE);
		} else{
			emptyLayout.setVisibility(View.GONE);
			scrollView.setVisibility(ScrollView.VISIBLE);
			contentBody.setVisibility(ScrollView.VISIBLE);
		}
	}
	
	
	@Override
	public void finish() {
		// Frees the share thumbnail, and the null assignment keeps later calls from touching the
		// recycled bitmap.
		if(shareThumb!=null && !shareThumb.isRecycled()){
			shareThumb.recycle();
			shareThumb = null;
		}
		super.finish();
		// Runs after super.finish so the exit transition replaces the default one.
		overridePendingTransition(R.anim.push_left_to_middle_in,
				R.anim.push_middle_to_right_out);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			finish();
			break;
		case R.id.addInBody:
			applyActivity();
			break;
		case R.id.empty_like_icon:
			// A retry reruns all of initData, which also re-handles the original intent and resets
			// dataList, not only the detail request.
			startRefreshAnim();
			initData();
			emptyText.setVisibility(View.INVISIBLE);
			break;
		case R.id.markBody:
			collectActivity();
			break;
		case R.id.shareBody:
			// The order of these five items defines the indices that the share listener receives.
			ArrayList<ShareItem> itemList = new ArrayList<ShareItem>();
			itemList.add(new ShareItem(getString(R.string.weixin_friends),R.drawable.wechat_new));
			itemList.add(new ShareItem(getString(R.string.dating_card_pyq),R.drawable.pengyouquan_new));
			itemList.add(new ShareItem(getString(R.string.qq_friends),R.drawable.shared_to_qq_new));
			itemList.add(new ShareItem(getString(R.string.main_nearby_dynamic),R.drawable.shared_to_social_icon));
			itemList.add(new ShareItem(getString(R.string.shared_to_yueni_friends),R.drawable.shared_to_yueni_friends));
			AudioDialogView.showShareGrid(this, new ShopActivityActionListener(ShopActivityUI.this),itemList);
			break;
		}
	}
	
	/**
	 * Posts a "shops_activity"/"apply" request for the current activity id;
	 * ShopActivityAddCallback handles the reply.
	 */
	private void applyActivity(){
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("id", activityId+"");
		JSONObject jsonObject = apiHelper.buildParams("shops_activity", "apply", NextApplication.currentUser.getToken(), params);
		apiHelper.request(jsonObject, new ShopActivityAddCallback(ShopActivityUI.this));
	}
	
	private void collectActivity(){
		Map params = new HashMap();
		// The collect request sends the id as "tid" and needs category and shop id from the loaded
		// shop.
		params.put("tid", activityId+"");
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("category", shop.getCategory());
		params.put("shop_id", shop.getShopId());
		JSONObject jsonObject = apiHelper.buildParams("scenes", "collect", NextApplication.currentUser.getToken(), params);
		apiHelper.request(jsonObject, new ShopActivityMarkCallback(ShopActivityUI.this));
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// wxApi is null until initData has run, so an early new intent is not forwarded.
		if (wxApi != null) {
			wxApi.handleIntent(intent, shareManager.getWxEventHandler());
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used by selectShareTarget; cancelled picks are ignored.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<UserInfo> selectList = (ArrayList<UserInfo>) data.getSerializableExtra("selectList");
			if (selectList != null && !selectList.isEmpty()) {
				// Only the first selected contact receives the share.
				UserInfo userInfo = selectList.get(0);
				if (userInfo != null) {
					String sendTarget = userInfo.getUid();
					boolean isGroup = false;
					// A uid such as "group-5" only marks a group, while "superGroup-7" sets both
					// flags; "superGroup-" does not start with "group-", so it needs its own
					// check.
					if (userInfo.getUid().startsWith("group-")) 
						isGroup = true;
					boolean isSuper = false;
					if (userInfo.getUid().startsWith("superGroup-")){
						isSuper = true;
						isGroup = true;
					}
					String contentTitle = getString(R.string.share_shop_title);
					// 作为聊天消息 分享
					ChatNotifyManager.getInstance().sendShareMessage(sendTarget, userInfo.getShowName(), userInfo.getAvatar(), shareUrl, contentTitle, shareDesc, shareThumbUrl, isGroup, true,isSuper);
					// Opens the chat with the target right after sending, so the user sees the
					// shared message.
					AppUtils.openChat(this, sendTarget, userInfo.getAvatar(), userInfo.getShowName(), userInfo.getGender(), 1, false, isGroup, false, false, true);
				}
			}
		}
		// Called for every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
