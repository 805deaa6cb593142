/*
 * Shows the signed-in user's social feed in a paginated pull-to-zoom list, and lets the user
 * reply, like, collect and delete comments in place. The base-class hooks initLayout, initViews,
 * initListeners and initData run in that order. initData registers the broadcast receivers, binds
 * the adapter to dynamicList, requests page 1 and starts a thread that reads the cached feed. Each
 * loadPage request returns through onSuccess or onError, which replace or extend dynamicList and
 * hand the page to a cache writer. Reply input depends on onReplyAction recording the target row
 * and its heights, and on onGlobalLayout sizing a footer to the keyboard and scrolling that row
 * above it.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicAdapter2;
import com.lorbevex.nextapp.adapter.DynamicCallback;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.CommentListView;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.custom.PullToZoomListView;
import com.lorbevex.nextapp.custom.ZoomStateListener;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.DynamicMessage;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicUI;
import com.lorbevex.nextapp.ui.setting.DynamicNewMsgListUI;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wxutils.WXUtils;

/**
 * The activity serves as the callback for the list view, the adapter and the network client; its
 * package-private fields can be reached from the helper classes of this package that are built
 * with it.
 */
@SuppressLint("NewApi")
public class SocialCircleUI extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener, DynamicCallback, ZoomStateListener,ResponseCallback
{
	private TextView sendReplyButton;
	/**
	 * Discuss id of the comment being replied to, or null when the reply targets the post itself;
	 * onReplyAction measures differently in each case.
	 */
	String replyTargetId;
	UserInfo replyTargetUser;
	
	// 发布动态
	private ImageView cameraButton;
	
	// 动态列表
	PullToZoomListView listView = null;
	/**
	 * Shared with the adapter, which is built with it and refreshed through setItems. Page 1
	 * clears it, later pages append to it, and onDestroy sets it to null.
	 */
	List<FeedItem> dynamicList;
	DynamicAdapter2 adapter;
	
	//新消息提醒
	private RelativeLayout newMsgLayout;
	private ImageView newMsgAvatar;
	private TextView newMsgCount;
	
	// 更多面板
	MoreActionPopup actionPopup;
	
	// 网络相关
	private int currentPage = 1;
	/**
	 * Page of the request in flight; it becomes currentPage only in onSuccess, so a failed request
	 * leaves currentPage unchanged.
	 */
	private int requestPage = 1;
	/**
	 * Blocks overlapping loadPage calls; onSuccess and onError clear it.
	 */
	boolean loading = false;
	/** Set while CacheSaveThread writes a page into the local feed cache; the next save waits for it. */
	volatile boolean cacheSaving = false;
	/**
	 * Item count of the last response. A full page of 10 or more allows onZoomOut to request the
	 * next page.
	 */
	private int loadedCount = 0;
	
	WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	ShareManager shareHandler = null;
	
	RelativeLayout faceLayout = null;
	
	/**
	 * Full-screen view shown while the reply bar is open; tapping it closes the bar, the keyboard
	 * and the face panel.
	 */
	View overlayView;
	/**
	 * Spacer inside the list footer. onGlobalLayout gives it the height of the area below the
	 * visible frame so that the last rows can scroll above the keyboard.
	 */
	View footerSpace;
	private ImageView faceImage = null;
	EditText replyEdit = null;
	
	private ProgressBar loadingBar;
	
	boolean dataLoaded = false;
	
	/**
	 * Time of the previous title tap, used to detect a double tap within 500 ms.
	 */
	private long lastClickTime;
	/**
	 * Maps list positions to row heights in pixels, with both stored as strings. It is filled only
	 * while null, so the first reply records the heights and later replies reuse them.
	 */
	HashMap itemHeights;
	FeedItem currentDynamic;
	/**
	 * Zero until onGlobalLayout first takes a measurement. Nothing here resets it, so the
	 * measuring branch of onGlobalLayout runs at most once.
	 */
	int keyboardHeight = 0;
	/**
	 * List position of the row being acted on, which is the adapter position plus 4 (adapter
	 * position 2 becomes 6).
	 */
	int targetPosition = 0;
	/**
	 * Height of the target row that should stay visible above the input bar: the whole row for a
	 * post reply, or the row down to the replied comment.
	 */
	int targetOffset = 0;
	
	private View rootView = null;
	
	/**
	 * Display height, compared with the bottom of the visible frame to detect that something
	 * covers the lower screen.
	 */
	private int screenHeight = 0;
	
	/**
	 * Registered with LocalBroadcastManager, so it only receives broadcasts sent inside this
	 * process.
	 */
	BroadcastReceiver dynamicReceiver = new SocialCircleBroadcastReceiver(this);
	private DynamicMessageReceiver newMsgReceiver;
	boolean actionPending = false;
	
	/**
	 * Photo destination read when the result for request code 10 arrives.
	 */
	Uri cameraUri;
	private Uri cropImageUri;
	private View faceView;
	@Override
	protected void initLayout()
	{
		this.setContentView(R.layout.dynamic_list_layout_new);
	}
	
	@Override
	protected void initViews()
	{
		cameraButton = (ImageView) findViewById(R.id.detail_set);
		listView = (PullToZoomListView) findViewById(R.id.dynamic_list);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		overlayView = findViewById(R.id.tempView);
		faceLayout = (RelativeLayout) findViewById(R.id.faceRelative);
		faceView = findViewById(R.id.chatting_face_view);
		faceImage = (ImageView) findViewById(R.id.faceIv);
		replyEdit = (EditText) findViewById(R.id.replyEdit);
		sendReplyButton = (TextView) findViewById(R.id.sendReply);
		// The footer is inflated on its own, and only its inner spacer is kept, so that resizing
		// and hiding act on the spacer while the footer row stays in the list.
		View footerSpaceView = View.inflate(this, R.layout.space_footer_layout, null);
		footerSpace = footerSpaceView.findViewById(R.id.space_footer_bg);
		rootView = findViewById(R.id.root);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		listView.addFooterView(footerSpaceView);
		// Removed again in onDestroy, which picks the removal method by API level.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	protected void initListeners()
	{
		listView.setRefreshListener(this);
		cameraButton.setOnClickListener(this);
		faceImage.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		sendReplyButton.setOnClickListener(this);
		// The reply field gets its own touch handling rather than sharing the activity's click
		// listener.
		replyEdit.setOnTouchListener(new SocialCircleTouchListener(this));
	}
	
	@Override
	protected void initData()
	{
		// Empties the cached "socialcircledynamic" value; onSuccess empties it again after each
		// load.
		PrefsHelper.putString(this, "userinfo", "socialcircledynamic", "");
		setTitleText(getString(R.string.main_nearby_dynamic));
		// The title may be absent in the base layout. When present, its click handler scrolls to
		// the top on a double tap.
		if(null != titleView){
			titleView.setOnClickListener(this);
		}
		cameraButton.setVisibility(View.VISIBLE);
		cameraButton.setImageResource(R.drawable.camra);
		
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		
		// 微信SDK
        shareHandler = ShareManager.getInstance();
        // Hands the launching intent to the IWXAPI handler; onNewIntent does the same for later
        // intents.
        wxApi.handleIntent(getIntent(), shareHandler.getWxEventHandler());
		
        IntentFilter dynamicIntentFilter = new IntentFilter("com.lorbevex.nextapp.dynamic_praise");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.dynamic_replay");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.dynamic_replay_delete");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.dynamic_delete");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.dynamic_new");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.dynamic_mark");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.cancel_dynamic_mark");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.cancel_dynamic_praise");
		dynamicIntentFilter.addAction("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
		LocalBroadcastManager.getInstance(this).registerReceiver(dynamicReceiver, dynamicIntentFilter);
		
		actionPopup = new MoreActionPopup(this);
		dynamicList = new ArrayList();
		
		apiClient = NetRequest.getInstance();
		
		newMsgReceiver = new DynamicMessageReceiver(this);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver; onDestroy
		// unregisters it.
		registerReceiver(newMsgReceiver, new IntentFilter("com.lorbevex.nextapp.service.xmppservice.message.dynamic"), Context.RECEIVER_NOT_EXPORTED);
		
		View headerView = listView.getNewMsgHeader();
		newMsgLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_header_msg_bg);
		newMsgAvatar = (ImageView) headerView.findViewById(R.id.dynamic_header_msg_avatar);
		newMsgCount = (TextView) headerView.findViewById(R.id.dynamic_header_msg_num);
		newMsgLayout.setOnClickListener(this);
		
		findViewById(R.id.app_title_rela).setBackgroundResource(R.drawable.alpha);
		// Binds the header to the current user. This needs NextApplication.currentUser, and
		// loadPage also returns early without it.
		listView.bindUser(findViewById(R.id.app_title_bg), true, NextApplication.currentUser);
		
		// The activity is passed once as the context and twice as the callbacks; the adapter
		// shares dynamicList with the activity.
		adapter = new DynamicAdapter2(this, dynamicList, this, this);
		listView.setAdapter(adapter);
		
		// Starts the first network load before the cache-reading thread is launched. Both then run
		// concurrently, and onSuccess replaces the list when page 1 arrives.
		loadPage(1);
		
		listView.getHeaderView().setOnClickListener(new SocialCircleBackgroundClickListener(this));
		
		new Thread(new LoadCachedFeedTask(this)).start();
	}
	
	public void showShareGrid()
	{
		// The grid has three fixed entries; SocialCircleMenuListener handles the chosen one.
		ArrayList items = new ArrayList();
		items.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.wechat_new));
		items.add(new ShareItem(getString(R.string.dating_card_pyq), R.drawable.pengyouquan_new));
		items.add(new ShareItem(getString(R.string.qq_friends), R.drawable.shared_to_qq_new));
		AudioDialogView.showShareGrid(this, new SocialCircleMenuListener(this), items);
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()){
		case R.id.app_title:
			// Two title taps within 500 ms scroll to the top. Resetting lastClickTime to 0 means a
			// third tap starts a new pair: taps at 1000 and 1300 ms scroll, and a tap at 1400 ms
			// only records the time.
			if (System.currentTimeMillis() - lastClickTime < 500) {
				lastClickTime = 0L;
				// Builds older than Honeycomb lack smooth scrolling, so they jump straight to row
				// 0.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					listView.setSelection(0);
				else
					listView.smoothScrollToPositionFromTop(0, 20, 200);
			} else {
				lastClickTime = System.currentTimeMillis();
			}
			break;
		case R.id.detail_set:// 跳转发布
			startActivity(new Intent(SocialCircleUI.this, CreateDynamicUI.class));
			AppUtils.applyTransition(this, false);
			break;
		case R.id.faceIv:
			AppUtils.hideKeyboard(this);
			FaceKeyboard.getInstance(this).toggleFacePanel(faceView, replyEdit);
			break;
		// Closes the reply UI in the same way addReplyComment and a page-1 reload do.
		case R.id.tempView:
			AppUtils.hideKeyboard(this);
			overlayView.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			footerSpace.setVisibility(View.GONE);
			hideFacePanel();
			break;
		case R.id.dynamic_header_msg_bg:
			startActivity(new Intent(this, DynamicNewMsgListUI.class));
			AppUtils.applyTransition(this, false);
			break;
		case R.id.sendReply:
			// Content is trimmed before the empty check, so input made only of whitespace is
			// rejected.
			if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
				ToastHelper.show(SocialCircleUI.this, "内容不能为空");
			} else {
				String replyContent = replyEdit.getText().toString().trim();
				// Local discuss id taken from epoch seconds, which addReplyComment parses as an
				// int. Two replies sent within the same second get the same id.
				String discussId = String.valueOf(System.currentTimeMillis() / 1000L);
				addReplyComment(currentDynamic, discussId, replyTargetId, replyContent, replyTargetUser, true);
			}
			break;
		}
	}
	@Override
	public void onZoomIn(){
		// Handler() binds to the current looper, so the refresh task runs on that thread 500 ms
		// later.
		new Handler().postDelayed(new SocialCircleRefreshTask(this), 500L);
	}
	
	@Override
	public void onZoomOut(){
		// Loads the next page only when the last page was full. If the last page held 7 items,
		// zooming out loads nothing.
		if (adapter != null)
			if (loadedCount >= 10){
				loadPage(currentPage + 1);
			}
	}
	
	void loadPage(int page)
	{
		// Does nothing while a request is running or when no user is signed in.
		if ((!loading) && (null != NextApplication.currentUser))
		{
			loading = true;
			requestPage = page;

			Map params = new HashMap();
			params.put("page", page + "");
			params.put("uid", NextApplication.currentUser.getUid());
			// Request parameters go as strings: "page" and "uid", plus the user's token.
			JSONObject requestObject = apiClient.buildParams("social", "index", NextApplication.currentUser.getToken(), params);
			apiClient.request(requestObject, this);
		}
	}
	
	@Override
	public void onSuccess(final JSONObject response){
		// Returns early once the activity is finishing, so no views are touched; loading also
		// stays true.
		if(isFinishing()){
			return;
		}
		dataLoaded = true;
		PrefsHelper.putString(this, "userinfo", "socialcircledynamic", "");
		
		loadingBar.setVisibility(View.GONE);
		
		loadedCount = 0;
		loading = false;
		// The page now shown becomes the page that was requested, which is what onZoomOut and
		// onError read.
		currentPage = requestPage;
		
		// Page 1 replaces the list and closes any open popup, keyboard, reply bar and face panel.
		if (currentPage == 1) {
			if (dynamicList != null) {
				dynamicList.clear();
			}else {
				dynamicList = new ArrayList();
			}
			actionPopup.dismiss();
			AppUtils.hideKeyboard(this);
			overlayView.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			footerSpace.setVisibility(View.GONE);
			hideFacePanel();
		}
		JSONArray arr = response.optJSONArray("data");
		if (arr!= null) {
			loadedCount = arr.length();
			for (int i = 0; i < loadedCount; i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				FeedItem item = new FeedItem().parseJson(jsonObject);
				dynamicList.add(item);
			}
			// The raw JSON page goes to CacheSaveThread, which waits on cacheSaving if another
			// save is still running.
			new CacheSaveThread(this, arr).start();
			adapter.setItems(dynamicList);
		}
		// When the list ends up empty, including when page 1 has no "data" array, the stored feed
		// contents are cleared from the local database.
		if(adapter != null && adapter.getCount() != 0){
			showEmptyState(false);
		}else{
			ChatDatabaseManager.getInstance().clearDynamicContents();
			showEmptyState(true);
		}
		
		if(currentPage == 1){
			// The key "backgroud" is read as spelled. The header reloads only for a non-empty URL
			// that differs from the current one, and the URL is saved per uid with commit, which
			// writes synchronously.
			String bgurl = response.optString("backgroud");
			if(!TextUtils.isEmpty(bgurl) && !TextUtils.equals(bgurl, listView.getHeaderBgData())){
				listView.setHeaderBgUrl(bgurl);
				SharedPreferences prefs = getSharedPreferences("dynamic_bg", MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(NextApplication.currentUser.getUid(), bgurl);
				edit.commit();
			}
		}
		
		// 10 acts as the page size: a full page keeps the load-more footer enabled.
		if(loadedCount >= 10){
			listView.setLoadingMore(true);
		}else{
			listView.setLoadingMore(false);
		}
		
	}
	
	void showEmptyState(boolean isEmpty){
		listView.setEmptyView(isEmpty, R.string.empty_socia_circle, R.drawable.empty_social);
	}
	
	@Override
	public void onError(com.android.volley.VolleyError error, int code, String message){
		loadingBar.setVisibility(View.GONE);
		loading = false;
		
		// A network error is only printed; a server-side failure without an exception shows its
		// message as a toast.
		if(null != error){
			error.printStackTrace();
		}else{
			ToastHelper.show(this, message);
		}
		// Only the first page affects the empty view, so a failed later page leaves the list as it
		// was.
		if(currentPage < 2){
			if(null == adapter || adapter.getCount() == 0){
				showEmptyState(true);
			}else{
				showEmptyState(false);
			}
		}
	}
	
	public void praiseDynamic(final MoreActionPopup popup)
	{
		Map params = new HashMap();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", currentDynamic.getDoid() + "");
		JSONObject requestObject = apiClient.buildParams("dynamic", "support", NextApplication.currentUser.getToken(), params);
		apiClient.request(requestObject, new LikeCallback(this, popup));
	}

	
	public void cancelPraise(final MoreActionPopup popup)
	{
		Map params = new HashMap();
	    params.put("uid", NextApplication.currentUser.getUid());
	    params.put("doid", String.valueOf(currentDynamic.getDoid()));
	    JSONObject requestObject = apiClient.buildParams("dynamic", "cancel_support", NextApplication.currentUser.getToken(), params);
	    apiClient.request(requestObject, new UnlikeCallback(this, popup));
	}

	
	public void collectDynamic(final MoreActionPopup popup)
	{
		Map params = new HashMap();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", currentDynamic.getDoid() + "");
		JSONObject requestObject = apiClient.buildParams("dynamic", "collect", NextApplication.currentUser.getToken(), params);
		apiClient.request(requestObject, new RequestSentCallback(this, popup));
	}


	public void cancelCollect(final MoreActionPopup popup)
	{
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", String.valueOf(currentDynamic.getDoid()));
		JSONObject requestObject = apiClient.buildParams("dynamic", "discollect", NextApplication.currentUser.getToken(), params);
		apiClient.request(requestObject, new SocialCircleMarkCallback(this, popup));
	}
	
	@Override
	public void onRequestStart()
	{
		loadingBar.setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onReplyAction(int position, String replayCommentId, UserInfo user)
	{
		targetPosition = position + 4;
		
		currentDynamic = (FeedItem) dynamicList.get(position);
		
		replyTargetId = replayCommentId;
		replyTargetUser = user;
		
		overlayView.setVisibility(View.VISIBLE);
		faceLayout.setVisibility(View.VISIBLE);
		footerSpace.setVisibility(View.VISIBLE);
		
		int listTop = listView.getFirstVisiblePosition();

		if (replayCommentId == null)
		{
			// Replying to the post keeps the whole row visible, so the offset is the full row
			// height.
			targetOffset = listView.getChildAt(targetPosition - listTop).getBottom() - listView.getChildAt(targetPosition - listTop).getTop();

			if (itemHeights == null)
			{
				itemHeights = new HashMap();
				for (int i = listTop; i <= targetPosition; i++)
				{
					int itemHeight = listView.getChildAt(i - listTop).getBottom() - listView.getChildAt(i - listTop).getTop();
					itemHeights.put(String.valueOf(i), String.valueOf(itemHeight));
				}
			}
		}else {
			// cornerHeight is the distance from the bottom of the replied comment's view to the
			// bottom of the row. It adds the gap below the third child within the row, the gap
			// below the comment list within that child, and the gap below the comment within the
			// list. For a 600 px row whose child ends at 500 (100), a 300 px child whose list ends
			// at 250 (50), and a 200 px list whose comment ends at 120 (80), cornerHeight is 230
			// and targetOffset is 370.
			int cornerHeight = 0;
			LinearLayout lv = (LinearLayout) listView.getChildAt(targetPosition - listTop);
			// The measurement applies only to rows with exactly 4 children; other rows keep
			// cornerHeight at 0.
			if (lv.getChildCount() == 4){
				LinearLayout lhv = (LinearLayout) lv.getChildAt(2);
				for (int i = lhv.getChildCount() -1; i >= 0; i--){
					View view = lhv.getChildAt(i);
					if ("com.lorbevex.nextapp.custom.CommentListView".equals(view.getClass().getName())){
						CommentListView hsv = (CommentListView) view;
						// Comment views are matched to model comments by index, so the search runs
						// only when the list has no more views than there are comments.
						if (hsv.getChildCount() <= currentDynamic.getComments().size()){
							for (int j = hsv.getChildCount() - 1; j >= 0; j--){
								View siv = hsv.getChildAt(j);
								DiscussReply reply = (DiscussReply) currentDynamic.getComments().get(j);
								int id = reply.getDiscussId();
								String discussId = id + "";
								if (discussId.equals(replyTargetId)){
									int topheight = lv.getBottom() - lv.getTop() - lhv.getBottom() ;
									int middleheight = lhv.getBottom() - lhv.getTop() - hsv.getBottom();
									int bottomheight = hsv.getBottom() - hsv.getTop() - siv.getBottom();
									cornerHeight = topheight + middleheight + bottomheight + 0;
									break;
								}
							}
						}
						// Stops at the first CommentListView found from the end, whether or not a
						// matching comment was found in it.
						break;
					}
				}
			}
			targetOffset = lv.getBottom() - lv.getTop() - cornerHeight;
			if (itemHeights == null){
				itemHeights = new HashMap();
				for (int j = listTop; j <= targetPosition; j++){
					int itemHeight = listView.getChildAt(j - listTop).getBottom() - listView.getChildAt(j - listTop).getTop();
					// The target row's stored height excludes cornerHeight, so the sum in
					// onGlobalLayout counts only the part above the replied comment.
					if (j == targetPosition){
						itemHeights.put(String.valueOf(j), String.valueOf(itemHeight- cornerHeight));
					} else {
						itemHeights.put(String.valueOf(j), String.valueOf(itemHeight));
					}
				}
			}
		}
		
		// After the first measurement, onGlobalLayout no longer scrolls, so the scroll is posted
		// here instead.
		if (keyboardHeight > 0)
		{
			new Handler().postDelayed(new ScrollToPositionTask(this), 0L);
		}
		
		AppUtils.showKeyboard(replyEdit);
		replyEdit.setText("");
		if ((user != null) && (user.getNickname() != null)){
			replyEdit.setHint("回复" + user.getNickname() + ":");
		}else {
			replyEdit.setHint("");
		}
	}

	@Override
	public void onMoreClick(View clickView, int position)
	{
		// Sets currentDynamic, which the like and collect requests read.
		targetPosition = position + 4;
		currentDynamic = (FeedItem) dynamicList.get(position);
		
		actionPopup.setLiked(currentDynamic.isPraised());
		actionPopup.setFavorited(currentDynamic.isFavored());
		
		// Shows the popup 200 dp to the left of and 30 dp above the anchor's drop-down position.
		actionPopup.showAsDropDown(clickView, -AppUtils.dpToPx(this, 200), -AppUtils.dpToPx(this, 30));
		
		// 赞、收藏回调
		actionPopup.setActionListener(new PopupActionListener(this, position));
	}

	
	@Override
	public void onCommentAction(final int position, final DiscussReply reply)
	{
		// Shows a delete option; DeleteCommentListener receives the reply and its row.
		MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.delete_array);
		dialog.setListener(new DeleteCommentListener(this, reply, position));
		dialog.show(getSupportFragmentManager(), "mdf");
	}
	
	@Override
	public void onGlobalLayout()
	{
		Rect r = new Rect();
		
		listView.getWindowVisibleDisplayFrame(r);
		if ((keyboardHeight == 0) && (screenHeight != r.bottom))
		{
			keyboardHeight = r.bottom - r.top;
			if (keyboardHeight > 0)
			{
				int listTop = listView.getFirstVisiblePosition();
				
				// The footer takes the height hidden below the frame. With a 1920 px screen and a
				// frame bottom of 1100, it becomes 820 px.
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(footerSpace.getLayoutParams().width, screenHeight - r.bottom);
				footerSpace.setLayoutParams(para);
				footerSpace.setVisibility(View.VISIBLE);
				
				// If the target row is still attached, the scroll task aligns it directly.
				// Otherwise the stored heights from the last visible row to the target row are
				// summed.
				if (listView.getChildCount() > targetPosition - listTop)
				{
					new Handler().postDelayed(new SocialCircleScrollToTopTask(this), 0L);
				}else if (itemHeights != null)
				{
					int current = listView.getChildCount() + listTop - 1;
					int total = 0;
					// With the last visible row at 5 and the target at 8, each stored as 300 px,
					// the total is 1200. Positions without a stored height add nothing.
					for (int i = current; i <= targetPosition; i++){
						String key = String.valueOf(i);
						if (itemHeights.get(key) != null){
							total += Integer.parseInt((String)itemHeights.get(key));
						}
					}
					
					new Handler().postDelayed(new SocialCircleScrollToPositionTask(this, current, total), 0L);
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (wxApi != null)
			wxApi.handleIntent(intent, shareHandler.getWxEventHandler());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Frees the image loader's memory cache and the face keyboard's resources while the screen
		// is in the background.
		NextApplication.imageLoader.clearMemoryCache();
		FaceKeyboard.getInstance(this).release();
	}
	
	@Override
	protected void onResume()
	{
		// Unread counts can change while another screen is in front, so the header is refreshed on
		// every resume.
		refreshNewMsgHeader();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Codes 10 and 11 both lead to the crop screen (code 60000),
		// whose result sets the header background.
		switch( resultCode ){
		case RESULT_OK:
			switch( requestCode ){
			case 10:
				Logger.debug("dev","照相机回来了吗");
				if( cameraUri != null ){
					Intent cropPhoto = new Intent(this, CropActivity.class);
					cropPhoto.putExtra("photoUri", cameraUri.getPath());
					startActivityForResult( cropPhoto , 60000);
				}
				break;
			case 11:	
				Logger.error("dev","相机回来了吗");
				if( data != null ){
					try{
						Uri pickedUri = data.getData();
						final String[] proj = { MediaStore.Images.Media.DATA };
						ContentResolver ctrResolver = getContentResolver();
						Cursor cursor = ctrResolver.query(pickedUri, proj, null, null, null);
						if( cursor != null ){
							String path = null;
							// moveToNext returns true only when there is a row; moveToFirst then
							// stays on that first row to read the file path.
							if (cursor.moveToNext()) {
								cursor.moveToFirst();
								path = cursor
										.getString(cursor.getColumnIndex(proj[0]));
								Intent cropPhoto = new Intent(this, CropActivity.class);
								cropPhoto.putExtra("photoUri", path);
								startActivityForResult(cropPhoto,60000);
							}
							cursor.close();
						}else{
							String path = pickedUri.toString().replace("file://", "");
							Intent cropPhoto = new Intent(this, CropActivity.class);
							cropPhoto.putExtra("photoUri", path);
							startActivityForResult(cropPhoto,60000);
						}
					}catch( Exception e ){
						e.printStackTrace();
					}
				}
				break;
			case 60000:
				Logger.debug("dev","裁剪图片回来了吗");
				if( data != null ){
					String photourl = data.getStringExtra("photourl");
					Logger.debug("dev", photourl );
					cropImageUri = Uri.parse("file://"+photourl);
					// The cropped image is saved locally per uid and shown at once, while the
					// upload service sends it in the background.
					PrefsHelper.putString(SocialCircleUI.this, "userinfo", NextApplication.currentUser.getUid()+"socialcirclebglocalurl", cropImageUri.toString());
					listView.setHeaderBgUrl(cropImageUri.toString());
					Bundle bundle = new Bundle();
					bundle.putString("url", cropImageUri.toString());
					AppUtils.startService(this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg", bundle);
				}
				break;
			default:
				break;
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		listView.clearHeaderBg();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dynamicReceiver);
		unregisterReceiver(newMsgReceiver);
		// removeGlobalOnLayoutListener is the method name used before Jelly Bean.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		
		if (dynamicList != null)
		{
			dynamicList.clear();
			dynamicList = null;
		}
		
	}
	
	/**
	 * Returns whether the face panel was visible before it was hidden; the callers shown here
	 * ignore the result.
	 */
	final boolean hideFacePanel(){
		boolean wasShowing = false;
		if( faceView != null ){
			wasShowing = faceView.getVisibility() == View.VISIBLE;
			faceView.setVisibility(View.GONE);
		}
		return wasShowing;
	}
	
	final void showPickPhotoDialog(){
		// Hides the keyboard before the photo-source dialog opens; PickPhotoCallback handles the
		// choice.
		AppUtils.hideKeyboard(SocialCircleUI.this);
		MyDialogFragment dialog = new MyDialogFragment(3,null, R.array.pick_photo_array);
		dialog.setListener(new PickPhotoCallback(SocialCircleUI.this));
		dialog.show(getSupportFragmentManager(), "mdf");
	}
	
	/**
	 * Closes the reply UI and adds the reply to the feed item, its stored JSON and the local
	 * database. When isNetwork is true it also queues an upload. replyId and the user's uid and
	 * gender must be numeric strings for Integer.parseInt, and isNetwork must not be null.
	 */
	final void addReplyComment(FeedItem item, String replyId, String targetId, String messages, UserInfo user, Boolean isNetwork)
	{
		hideFacePanel();
		
		AppUtils.hideKeyboard(SocialCircleUI.this);
		overlayView.setVisibility(View.GONE);
		faceLayout.setVisibility(View.GONE);
		footerSpace.setVisibility(View.GONE);
		replyEdit.setText("");
		
		item.setReplyNum(item.getReplyNum() + 1);
		
		DiscussReply reply = new DiscussReply();
		reply.setPhoto(targetId);
		reply.setNickname(NextApplication.currentUser.getNickname());
		reply.setAvatar(NextApplication.currentUser.getAvatar());
		reply.setGender(NextApplication.currentUser.getGender());
		reply.setUid(NextApplication.currentUser.getUid());
		reply.setMessage(messages);
		reply.setDateline(System.currentTimeMillis() / 1000L);
		reply.setDiscussId(Integer.parseInt(replyId));
		reply.setStatus(1);
		reply.setType(item.getDoid());
		if (user != null){
			reply.setReplyUid(Integer.parseInt(user.getUid()));
			reply.setReplyGender(Integer.parseInt(user.getGender()));
			reply.setReplyUsername(user.getNickname());
			reply.setReplyNote(user.getNote());
			reply.setThumb(user.getAvatar());
		}
		// Only the first row whose doid matches gets the comment written into its JSON.
		int itemCount = dynamicList.size();
		for (int i = 0; i < itemCount; i++){
			if (((FeedItem) dynamicList.get(i)).getDoid() == item.getDoid()){
				updateComment(true, i, reply);
				break;
			}
		}
		// The model's comment list is updated after its JSON, and one notifyDataSetChanged then
		// redraws with both.
		item.getComments().add(reply);
		adapter.notifyDataSetChanged();
		
		ChatDatabaseManager.getInstance().saveDynamicComment(reply);
		ChatDatabaseManager.getInstance().changeDynamicReplyNum(reply.getType() + "",true);
		
		if (isNetwork.booleanValue())
		{
			final Bundle data = new Bundle();
			data.putSerializable("comment", reply);
			AppUtils.startService(this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment",data);
		}
		
	}
	
	final void updateFavorite(boolean isAdd, int position)
	{
		try
		{
			JSONObject obj = new JSONObject(((FeedItem) dynamicList.get(position)).getJson());

			if (isAdd)
				obj.put("fav", "1");
			else
				obj.put("fav", "0");

			((FeedItem) dynamicList.get(position)).setJson(obj.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	final void refreshNewMsgHeader(){
		// Does nothing before initData has found the header views.
		if(newMsgLayout != null){
			int count = ChatDatabaseManager.getInstance().getDynamicNotifUnreadCount();
			DynamicMessage msg = ChatDatabaseManager.getInstance().queryFirstUnreadDynamicNotif();
			if(count > 0){
				newMsgLayout.setVisibility(View.VISIBLE);
				// The avatar comes from the first unread notification; the count badge is shown
				// even if that query returns nothing.
				if(msg != null){
					NextApplication.displayImage(newMsgAvatar, msg.getUserImage());
				}
				AppUtils.setCountText(newMsgCount, count);
			}else{
				newMsgLayout.setVisibility(View.GONE);
			}
		}
	}
	
	void updatePraise(boolean isAdd, int position)
	{
		if (isAdd)
		{
			try
			{
				JSONObject obj = new JSONObject(((FeedItem) dynamicList.get(position)).getJson());
				obj.put("praise", "1");
				obj.put("praisenum", ((FeedItem) dynamicList.get(position)).getPraiseNum() + "");
				JSONArray arr = obj.optJSONArray("support_list");
				JSONObject likeObj = new JSONObject();
				likeObj.put("uid", NextApplication.currentUser.getUid());
				likeObj.put("username", NextApplication.currentUser.getNickname());
				likeObj.put("note", NextApplication.currentUser.getNote());
				likeObj.put("gender", NextApplication.currentUser.getGender());
				likeObj.put("dateline", System.currentTimeMillis() / 1000L + "");
				likeObj.put("pic", NextApplication.currentUser.getPic());
				likeObj.put("thumb", NextApplication.currentUser.getAvatar());
				likeObj.put("friend_log", "-1");
				arr.put(likeObj);
				obj.put("support_list", arr);
				((FeedItem) dynamicList.get(position)).setJson(obj.toString());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}else
		{
			try
			{
				JSONObject obj = new JSONObject(((FeedItem) dynamicList.get(position)).getJson());
				obj.put("praise", "0");
				obj.put("praisenum", ((FeedItem) dynamicList.get(position)).getPraiseNum() + "");
				JSONArray arr = obj.optJSONArray("support_list");
				List temp = new ArrayList();
				int count = arr.length();
				for (int i = 0; i < count; i++)
				{
					JSONObject likeObj = arr.optJSONObject(i);
					if (!NextApplication.currentUser.getUid().equals(likeObj.optString("uid")))
						temp.add(likeObj);
				}
				obj.put("support_list", new JSONArray(temp));
				((FeedItem) dynamicList.get(position)).setJson(obj.toString());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	void updateComment(boolean isAdd, int position, DiscussReply reply)
	{
		FeedItem item = (FeedItem) dynamicList.get(position);
		try
		{
			JSONObject obj = new JSONObject(item.getJson());
			JSONArray arr = obj.optJSONArray("docomment");
			if (!isAdd)
			{
				List temp = new ArrayList();
				int count = arr.length();
				for (int i = 0; i < count; i++)
				{
					JSONObject jsonObj = arr.optJSONObject(i);
					if (reply.getDiscussId() != Integer.parseInt(jsonObj.getString("discuss_id")))
						temp.add(jsonObj);
				}
				obj.put("docomment", new JSONArray(temp));
				item.setJson(obj.toString());
			}else
			{
				JSONObject replyObj = new JSONObject();
				replyObj.put("discuss_id", reply.getDiscussId() + "");
				replyObj.put("uid", reply.getUid());
				replyObj.put("username", reply.getNickname());
				replyObj.put("note", reply.getNote());
				replyObj.put("gender", reply.getGender());
				replyObj.put("pic", reply.getPic());
				replyObj.put("thumb", reply.getAvatar());
				replyObj.put("friend_log", reply.getFriendLog() + "");
				replyObj.put("relation", reply.getRelation());
				replyObj.put("message", reply.getMessage());
				replyObj.put("dateline", reply.getDateline() + "");
				JSONObject quoteObj = new JSONObject();
				// When no replied-to uid is set, "reply" is stored as an empty object, marking a
				// comment on the post itself.
				if (reply.getReplyUid() != 0 )
				  {
				    quoteObj.put("uid", reply.getReplyUid() + "");
				    quoteObj.put("username", reply.getReplyUsername());
				    quoteObj.put("note", reply.getReplyNote());
				    quoteObj.put("gender", reply.getReplyGender());
				    quoteObj.put("thumb", reply.getThumb());
				  }

				  replyObj.put("reply", quoteObj);
				arr.put(replyObj);
				obj.put("docomment", arr);
				item.setJson(obj.toString());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
