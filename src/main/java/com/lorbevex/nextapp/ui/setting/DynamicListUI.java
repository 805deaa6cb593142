/*
 * Shows one user's list of posts ("Dynamic" items) in a pull-to-zoom list and lets the viewer
 * like, collect, share and reply to them. Pages are requested through NetRequest with the activity
 * as the ResponseCallback, and onSuccess merges each page into dynamicList; page 1 is also cached
 * as JSON and read back on start. onCommentReply records which row is being answered and measures
 * row heights. onGlobalLayout uses those heights once the keyboard changes the visible frame,
 * sizing a footer spacer and scrolling the row into view. Sending a reply broadcasts it locally
 * and starts an upload service, and sendReply with isSend false writes the reply into the
 * in-memory list. initData uses views found in initViews, so it must run after it.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicAdapter;
import com.lorbevex.nextapp.adapter.DynamicListener;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.CommentListView;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.custom.PullToZoomListView;
import com.lorbevex.nextapp.custom.ZoomStateListener;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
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
 * Registers itself as the root view's layout listener to notice the keyboard, as the adapter's
 * DynamicListener for row actions, as the list's zoom listener for paging, and as the response
 * callback for list requests.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DynamicListUI extends BaseFragmentActivity implements
		ViewTreeObserver.OnGlobalLayoutListener, DynamicListener, ZoomStateListener,ResponseCallback {

	PullToZoomListView listView = null;
	/**
	 * Last page that was applied to the list; onSuccess copies requestPage into it, so a failed
	 * request leaves it unchanged.
	 */
	private int currentPage = 1;
	/**
	 * Page of the request currently in flight, recorded by loadDynamicList.
	 */
	private int requestPage = 1;
	/**
	 * Set by loadDynamicList and cleared by onSuccess and onError; while true, further load calls
	 * are dropped.
	 */
	boolean isLoading = false;
	/**
	 * Size of the last parsed "list" array; 10 or more counts as a full page. For example, 10
	 * items lets onZoomOut ask for the next page, while 7 stops paging.
	 */
	private int lastLoadedCount = 0;
	WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	ShareManager shareManager = null;
	private ProgressBar loadingBar;
	DynamicAdapter adapter;
	List<Dynamic> dynamicList;
	UserInfo user;
	MoreActionPopup popupMenu;
	/**
	 * Set by onCommentReply and onMoreClick; cancelSupport, collect and cancelCollect read it, so
	 * one of those must run first.
	 */
	Dynamic selectedDynamic;
	View overlayView;
	RelativeLayout faceRelative = null;
	private ImageView settingIcon, faceIcon = null;
	private TextView sendButton;
	EditText replyEdit = null;
	/**
	 * Stays 0 until the first layout in which the visible frame's bottom differs from the screen
	 * height, then holds rect.bottom - rect.top; it is only assigned while still 0, so it is
	 * measured once.
	 */
	int keyboardHeight = 0;
	private View facePanel;
	/**
	 * Adapter position plus 4, compared against list view positions such as
	 * getFirstVisiblePosition; adapter item 2 becomes 6.
	 */
	int selectedPosition = 0;
	/**
	 * Null when replying to the post itself, otherwise the discuss id of the comment being
	 * answered; sent along by sendReply.
	 */
	String replyId;
	UserInfo replyUser;
	/**
	 * Height of the selected row, reduced by the space below the answered comment when replying to
	 * a comment.
	 */
	int itemHeight = 0;
	/**
	 * True when the viewed user is the current user; selects the empty-state text.
	 */
	private boolean isSelf;
	
	/**
	 * Kept so onDestroy can remove the layout listener it was registered on.
	 */
	private View rootView = null;
	/**
	 * Runs on every layout pass, but acts only the first time the visible frame no longer reaches
	 * the screen bottom.
	 */
	@Override
	public void onGlobalLayout() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		Rect rect = new Rect();
		listView.getWindowVisibleDisplayFrame(rect);
		if(keyboardHeight == 0 && screenHeight != rect.bottom) {
			keyboardHeight = rect.bottom - rect.top;
			if(keyboardHeight > 0) {
				int firstPosition = listView.getFirstVisiblePosition();
				// The footer spacer gets the height the visible frame lost. On a 1920 px screen
				// with rect.bottom 1100, the footer becomes 820 px, which lets the last rows
				// scroll above the keyboard.
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(footerBg.getLayoutParams().width, screenHeight - rect.bottom);
				footerBg.setLayoutParams(lParams);
				footerBg.setVisibility(View.VISIBLE);
				// If the selected row is among the current children (its offset from the first
				// visible position is below the child count), it can be scrolled to directly.
				// Otherwise the cached heights of the rows from the last visible one through the
				// selected one are summed. Example: first visible 3 with 5 children gives last 7;
				// with selected 10, the heights of 7, 8, 9 and 10 are added.
				if(listView.getChildCount() > selectedPosition - firstPosition) {
					// Posting with no delay defers the scroll until after the current layout pass.
					new Handler().postDelayed(new DynamicScrollRunnable(this), 0l);
				}else {
					if(childHeights != null) {
						int firstChildHeight = 0;
						int lastPosition = firstPosition + listView.getChildCount() - 1;
						for(int i = lastPosition; i <= selectedPosition; i ++) {
							// Only positions recorded by onCommentReply are summed; missing ones
							// add nothing, and if childHeights is null no scroll happens.
							if(childHeights.get(String.valueOf(i)) != null) {
								firstChildHeight += Integer.parseInt((String) childHeights.get(String.valueOf(i)));
							}
						}
						new Handler().postDelayed(new DynamicScrollToPositionRunnable(this, lastPosition, firstChildHeight), 0l);
					}
				}
				
			}
		}
	}

	/**
	 * Forwards new intents to the WeChat API so share results reach the share manager's event
	 * handler; wxApi is null until initData has run.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(wxApi != null){
			wxApi.handleIntent(intent, shareManager.getWxEventHandler());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the face keyboard instance obtained for this activity whenever it leaves the
		// foreground.
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.dynamic_list_layout);
	}
	
	/**
	 * Adds a footer whose background view is the spacer sized in onGlobalLayout, and registers the
	 * root view's layout listener, which onDestroy removes.
	 */
	@Override
	protected void initViews() {
		settingIcon = (ImageView)this.findViewById(R.id.detail_set);
		listView = (PullToZoomListView)this.findViewById(R.id.dynamic_list);
		loadingBar = (ProgressBar)this.findViewById(R.id.loading);
		overlayView = this.findViewById(R.id.tempView);
		faceRelative = (RelativeLayout) findViewById(R.id.faceRelative);
		facePanel = findViewById(R.id.chatting_face_view);
		faceIcon = (ImageView) findViewById(R.id.faceIv);
		replyEdit = (EditText) findViewById(R.id.replyEdit);
		sendButton = (TextView) findViewById(R.id.sendReply);
		View footerView = View.inflate(this, R.layout.space_footer_layout, null);
		footerBg = footerView.findViewById(R.id.space_footer_bg);
		listView.addFooterView(footerView);
		
		rootView = this.findViewById(R.id.root);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	/**
	 * The activity itself handles clicks on all four views; onClick dispatches them by view id.
	 */
	@Override
	protected void initListeners() {
		listView.setRefreshListener(this);
		settingIcon.setOnClickListener(this);
		faceIcon.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		replyEdit.setOnTouchListener(new DynamicTouchListener(this));
	}

	/**
	 * Shows the spinner that onSuccess and onError hide again.
	 */
	@Override
	public void onRequestStart() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {

		settingIcon.setVisibility(View.VISIBLE);
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		shareManager =  ShareManager.getInstance();
		// The launch intent is also handed to the WeChat API, not only intents arriving through
		// onNewIntent.
		wxApi.handleIntent(this.getIntent(), shareManager.getWxEventHandler());

		// Local broadcast actions for likes, replies, deletions, new posts, collects and comment
		// upload results; dynamicReceiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.lorbevex.nextapp.dynamic_praise");
		filter.addAction("com.lorbevex.nextapp.dynamic_replay");
		filter.addAction("com.lorbevex.nextapp.dynamic_replay_delete");
		filter.addAction("com.lorbevex.nextapp.dynamic_delete");
		filter.addAction("com.lorbevex.nextapp.dynamic_new");
		filter.addAction("com.lorbevex.nextapp.dynamic_mark");
		filter.addAction("com.lorbevex.nextapp.cancel_dynamic_mark");
		filter.addAction("com.lorbevex.nextapp.cancel_dynamic_praise");
		filter.addAction("com.lorbevex.nextapp.cancel_dynamic_praise");
		filter.addAction("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
		LocalBroadcastManager.getInstance(this).registerReceiver(dynamicReceiver, filter);
		popupMenu = new MoreActionPopup(this);
		// The intent must carry a UserInfo under "info"; the uid comparison below dereferences it.
		user = (UserInfo)getIntent().getSerializableExtra("info");
		// Another user's feed gets that user's name in the title; one's own feed gets the fixed
		// title, the create view, and a clickable header for changing the background.
		if(!NextApplication.currentUser.getUid().equals(user.getUid())) {
			setTitleText(user.getShowName() + "的动态");
		}else {
			setTitleText(getString(R.string.dynamic_list));
			isSelf = true;
			if (TextUtils.equals(NextApplication.currentUser.getUid(), user.getUid())) {
				listView.setCreateView(true);
			}
			listView.getHeaderView().setOnClickListener(new DynamicBackgroundClickListener(this));
		}
		if(!TextUtils.equals(NextApplication.currentUser.getUid(), user.getUid())){
			settingIcon.setImageResource(R.drawable.privacy_set_icon);
		}else {
			settingIcon.setImageResource(R.drawable.more_icon);
		}
		dynamicList = new ArrayList();
		apiClient = NetRequest.getInstance();
		findViewById(R.id.app_title_rela).setBackgroundResource(R.drawable.alpha);
		listView.bindUser(findViewById(R.id.app_title_bg),false, user);
		// The cache file is keyed by the viewed uid, so cached items appear before the network
		// answers. A parse failure is only logged, and the list then starts empty.
		String content = AppUtils.readJsonCache("dynamic-dynamic_list" + user.getUid() + ".json");
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject  json = new JSONObject(content);
				parseDynamicList(json.optJSONArray("list"), json.optJSONObject("user"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The adapter is created after the cache is parsed so that it starts with the cached
		// items.
		adapter = new DynamicAdapter(this, dynamicList, this, this,true);
		listView.setAdapter(adapter);
		// The page 1 response clears the cached items and replaces them.
		loadDynamicList(1);
	}

	@Override
	public void onZoomIn() {
		// Hands the work to a runnable after a 500 ms delay.
		new Handler().postDelayed(new DynamicLoadPageRunnable(this), 500l);
	}

	@Override
	public void onZoomOut() {
		// Guards against zoom callbacks that arrive before initData has created the adapter.
		if(adapter == null) {
			return;
		}
		if (lastLoadedCount >= 10) {
			loadDynamicList(currentPage + 1);
		}
	}
	
	/**
	 * Builds a "dynamic"/"dynamic_list" request with the page, the viewed user's uid and the
	 * screen resolution, signed with the current user's token. The result arrives in onSuccess or
	 * onError.
	 */
	void loadDynamicList(int page) {
		if(isLoading){
			return;
		}
		isLoading = true;
		requestPage = page;
		Map params= new HashMap();
		params.put("page",String.valueOf(page));
		params.put("uid", user.getUid());
		params.put("resolution", AppUtils.getResolution(this));
		JSONObject request = apiClient.buildParams("dynamic", "dynamic_list",
				NextApplication.currentUser.getToken(), params); 
		apiClient.request(request, this);
	}

	/*
	 * 数据请求成功返回相关处理
	 */
	@Override
	public void onSuccess(JSONObject jsonObj) {
		loadingBar.setVisibility(View.GONE);
		// Reset before parsing, so a response without a "list" array leaves 0 and turns paging
		// off.
		lastLoadedCount = 0;

		isLoading = false;
		currentPage = requestPage;
		// Page 1 replaces everything: it empties the list, closes the popup, keyboard, overlay and
		// reply bar, and overwrites the cache with the raw response.
		if (currentPage == 1) {
			dynamicList.clear();
			popupMenu.dismiss();
			AppUtils.hideKeyboard(this);
			overlayView.setVisibility(View.GONE);
			faceRelative.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			hideFacePanel();
			AppUtils.saveJsonCache(jsonObj,
					"dynamic-dynamic_list"
							+ user.getUid() + ".json");
		}
		JSONArray arrays = jsonObj.optJSONArray("list");
		JSONObject jsonObject = jsonObj.optJSONObject("user");
		parseDynamicList(arrays, jsonObject);
		// The adapter is handed the same list object every time, so pages accumulate in it.
		adapter.setDynamicList(dynamicList);

		if (adapter == null || adapter.getCount() == 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
		if (currentPage == 1) {
			// A new header background is applied and stored under the viewed uid in the
			// "dynamic_bg" preferences only if it is non-empty and differs from the one shown.
			String url = jsonObject.optString("backgroud");
			if(!TextUtils.isEmpty(url) && !TextUtils.equals(url, listView.getHeaderBgData())) {
				listView.setHeaderBgUrl(url);
				SharedPreferences preferences = getSharedPreferences(
						"dynamic_bg", MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(user.getUid(), url);
				edit.commit();
			}
		}
		// A full page of 10 or more keeps load-more enabled; anything shorter marks the end.
		if (lastLoadedCount >= 10) {
			listView.setLoadingMore(true);
		} else {
			listView.setLoadingMore(false);
		}
	}


	/**
	 * userObject must be present, since it is parsed and read before any item. One UserInfo
	 * instance is shared by every item of the page.
	 */
	private void parseDynamicList(JSONArray arrays, JSONObject userObject) {
		UserInfo userInfo = new UserInfo().parse(userObject);
		int friendLog = userObject.optInt("friend_log");
		// A friend_log of 0 or 2 hides the settings icon.
		if(friendLog == 0 || friendLog == 2) {
			settingIcon.setVisibility(View.GONE);
		}
		String location = userObject.optString("relation");
		if (arrays != null) {
			lastLoadedCount = arrays.length();
			for (int i = 0; i < lastLoadedCount; i++) {
				// parseDynamic receives the item before the owner fields are merged in. Only the
				// JSON string stored on the Dynamic carries them, so later code can rebuild a post
				// from that string alone.
				Dynamic dynamic = new Dynamic().parseDynamic(arrays.optJSONObject(i));
				JSONObject object = arrays.optJSONObject(i);
				try {
					object.put("uid", userObject.optString("uid"));
					object.put("username", userObject.optString("username"));
					object.put("note", userObject.optString("username"));
					object.put("age", userObject.optString("age"));
					object.put("gender", userObject.optString("gender"));
					object.put("friend_log", userObject.optString("friend_log"));
					object.put("relation", userObject.optString("relation"));
					object.put("relation_id", userObject.optString("relation_id"));
					object.put("backgroud", userObject.optString("backgroud"));
					object.put("pic", userObject.optString("pic"));
					object.put("thumb", userObject.optString("thumb"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				dynamic.setJson(object.toString());
				dynamic.setUser(userInfo);
				dynamic.setFriendLog(friendLog);
				dynamic.setLocation(location);
				dynamicList.add(dynamic);
			}

		}
	}

	/**
	 * Both cases use the same image; only the text differs between one's own feed and someone
	 * else's.
	 */
	void showEmptyView(boolean isShow) {
		if(isSelf) {
			listView.setEmptyView(isShow, R.string.empty_dynamic_me,R.drawable.empty_dynamic);
		}else {
			listView.setEmptyView(isShow, R.string.empty_dynamic_hi,R.drawable.empty_dynamic);
		}
	}

	/**
	 * Acts on the dynamic passed in rather than selectedDynamic, and hands it and the popup to the
	 * callback so the like can be reflected there.
	 */
	public void support(MoreActionPopup popup, Dynamic dynamic) {
		Map params= new HashMap();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", dynamic.getDoid());
		JSONObject request = apiClient.buildParams("dynamic", "support",
				NextApplication.currentUser.getToken(), params); 
		apiClient.request(request, new DynamicPraiseCallback(this, dynamic, popup));
	}

	/**
	 * Unlike support, this reads selectedDynamic and sends no resolution.
	 */
	public void cancelSupport(MoreActionPopup popup) {
		Map params= new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", selectedDynamic.getDoid());
		JSONObject request = apiClient.buildParams("dynamic", "cancel_support",
				NextApplication.currentUser.getToken(), params); 
		apiClient.request(request, new DynamicCancelPraiseCallback(this));
	}

	public void collect(MoreActionPopup popup) {
		Map params= new HashMap();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("uid",  NextApplication.currentUser.getUid());
		// The doid is converted to text explicitly before it is sent.
		params.put("doid", String.valueOf(selectedDynamic.getDoid()));
		JSONObject request = apiClient.buildParams("dynamic", "collect",
				NextApplication.currentUser.getToken(), params); 
		apiClient.request(request, new DynamicMarkCallback(this));
	}

	public void cancelCollect(MoreActionPopup popup) {
		Map params= new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("doid", selectedDynamic.getDoid());
		JSONObject request = apiClient.buildParams("dynamic", "discollect",
				NextApplication.currentUser.getToken(), params); 
		apiClient.request(request, new DynamicCancelMarkCallback(this));
	}

	@Override
	public void onCommentAction(int position, CommentInfo commentInfo) {
		// Offers a delete choice; the listener gets the comment and its adapter position to remove
		// it.
		MyDialogFragment alertDialogFragment = new MyDialogFragment(3, null, R.array.delete_array);
		alertDialogFragment.setListener(new DynamicCommentDeleteListener(this, commentInfo, position));
		alertDialogFragment.show(getSupportFragmentManager(), "mdf");
	}

	@Override
	public void onCommentReply(int position, String replayId, UserInfo replayInfo) {
		// Offset by 4 to match list view positions, the same as in onMoreClick.
		selectedPosition = position + 4;
		selectedDynamic = (Dynamic) dynamicList.get(position);
		this.replyId = replayId;
		this.replyUser = replayInfo;
		overlayView.setVisibility(View.VISIBLE);
		faceRelative.setVisibility(View.VISIBLE);
		footerBg.setVisibility(View.VISIBLE);
		int childTop = 0;
		int firstPosition = listView.getFirstVisiblePosition();
		// Replying to the post itself: the whole row height is used, and the heights of the rows
		// from the first visible one through the selected one are cached.
		if(replayId == null) {
			itemHeight = listView.getChildAt(selectedPosition - firstPosition).getBottom() - 
					listView.getChildAt(selectedPosition - firstPosition).getTop();
			// Heights are cached only while childHeights is null, so later replies reuse the first
			// measurements.
			if(childHeights == null) {
				childHeights = new HashMap();
				for(int i = firstPosition; i <= selectedPosition; i ++) {
					int height = listView.getChildAt(i-firstPosition).getBottom() - listView.getChildAt(i-firstPosition).getTop();
					childHeights.put(String.valueOf(i), String.valueOf(height));
				}
			}
		}else {
			// Replying to a comment: only rows with exactly 4 children are searched, and their
			// third child holds the comment list view.
			LinearLayout itemLayout = (LinearLayout)listView.getChildAt(selectedPosition - firstPosition);
			if(itemLayout.getChildCount() == 4) {
				LinearLayout childLayout = (LinearLayout) itemLayout.getChildAt(2);
				for(int i = childLayout.getChildCount() - 1; i >= 0; i --) {
					View myview = childLayout.getChildAt(i);
					// The comment list is found by class name, searching from the last child
					// backward; only the first match is examined.
					if ("com.lorbevex.nextapp.custom.CommentListView".equals(myview.getClass().getName())) {
						CommentListView commentLayout = (CommentListView) myview;
						// Comment views are paired with getCommentList by index j, which requires
						// no more views than list entries.
						if(commentLayout.getChildCount() <= selectedDynamic.getCommentList().size()){
							for(int j = commentLayout.getChildCount() - 1; j >= 0; j --) {
								View innerView = commentLayout.getChildAt(j);
								if(((CommentInfo)selectedDynamic.getCommentList().get(j)).getDiscussId().equals(replyId)) {
									// space below the replied comment down to the bottom of the item
									childTop = commentLayout.getBottom() - commentLayout.getTop() - innerView.getBottom() + 
											childLayout.getBottom() - childLayout.getTop() - commentLayout.getBottom() +
											itemLayout.getBottom() - itemLayout.getTop() - childLayout.getBottom();
									break;
								}
							}
						}
						break;
					}
				}
			}
			itemHeight = itemLayout.getBottom() - itemLayout.getTop() - childTop;
			if(childHeights == null) {
				childHeights = new HashMap();
				for(int i = firstPosition; i <= selectedPosition; i ++) {
					int height = listView.getChildAt(i-firstPosition).getBottom() - listView.getChildAt(i-firstPosition).getTop();
					if(i == selectedPosition) {
						height -= childTop;
						childHeights.put(String.valueOf(i), String.valueOf(height));
					}else {
						childHeights.put(String.valueOf(i), String.valueOf(height));
					}
				}
			}
		}
		// Once the keyboard has been measured, onGlobalLayout no longer scrolls, so the scroll is
		// started here instead.
		if(keyboardHeight > 0) {
			new Handler().postDelayed(new DynamicListScrollRunnable(this), 0l);
		}
		AppUtils.showKeyboard(replyEdit);
		replyEdit.setText("");
		// Without a named target, the hint is cleared.
		if(replayInfo != null && replayInfo.getShowName() != null) {
			replyEdit.setHint("回复" + replayInfo.getShowName() + ":");
		}else {
			replyEdit.setHint("");
		}
	}

	@Override
	public void onMoreClick(View v, int position) {
		// Ignores clicks whose position is outside the current list, such as after a refresh
		// shrank it.
		if (dynamicList == null || position >= dynamicList.size()) {
			return;
		}
		selectedPosition = position + 4;
		Dynamic dynamic = (Dynamic) dynamicList.get(position);
		selectedDynamic = dynamic;
		// The popup shows liked when praise equals 1, and favorited from isFav.
		popupMenu.setLiked(dynamic.getPraise() == 1);
		popupMenu.setFavorited(dynamic.isFav());
		// Opens the menu 200 dp to the left of and 30 dp above the anchor's drop-down position.
		popupMenu.showAsDropDown(v, - AppUtils.dpToPx(this, 200.0F),
				- AppUtils.dpToPx(this, 30.0F));

		popupMenu.setActionListener(new DynamicReplyMenuListener(this, position));
	}

	final void showPhotoPicker() {
		// Hides the keyboard first so the dialog is not covered by it.
		AppUtils.hideKeyboard(this);
		MyDialogFragment alertDialogFragment = new MyDialogFragment(3, null, R.array.pick_photo_array);
		alertDialogFragment.setListener(new PickPhotoCallback(this));
		alertDialogFragment.show(getSupportFragmentManager(), "mdf");
	}

	/**
	 * Clearing isLoading allows a retry; currentPage stays at the last successful page. A Volley
	 * error is only logged, while a server message is shown as a toast.
	 */
	@Override
	public void onError(VolleyError error, int statusCode, String msg) {
		loadingBar.setVisibility(View.GONE);
		isLoading = false;
		if(error != null){
			error.printStackTrace();
		}else{
			ToastHelper.show(this, msg);
		}
		if(adapter == null || adapter.getCount() == 0) {
			showEmptyView(true);
		}else{
			showEmptyView(false);
		}
	}

	public void showShareDialog(){
		ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.wechat_new));
		shareItems.add(new ShareItem(getString(R.string.dating_card_pyq), R.drawable.pengyouquan_new));
		shareItems.add(new ShareItem(getString(R.string.qq_friends), R.drawable.shared_to_qq_new));
		AudioDialogView.showShareGrid(this, new DynamicShareListener(this), shareItems);
	}
	/**
	 * Read on result code 10 to pass the captured file's path on to cropping.
	 */
	Uri photoUri;
	private Uri croppedUri;
	/**
	 * Both camera (10) and gallery (11) results are routed to CropActivity with code 60000, whose
	 * result becomes the new header background.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 10:
			Logger.debug("wsc", "照相机回来了吗");
			if(photoUri != null) {
				startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", photoUri.getPath()), 60000);
			}
			break;
		case 11:
			Logger.error("wsc", "相机回来了吗");
			try {
				if (data != null) {
					Uri imageUri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(imageUri,
							filePathColumn, null, null, null);
					if(cursor != null) {
						try {
							// moveToNext proves there is a row, and moveToFirst then reads the
							// first one.
							if(cursor.moveToNext()) {
								cursor.moveToFirst();
								String photoUrl = cursor.getString(cursor
										.getColumnIndex(filePathColumn[0]));
								startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", photoUrl), 60000);
							}
						} finally {
							cursor.close();
						}
					}else{
						String photoUrl = imageUri.toString().replace("file://", "");
						startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", photoUrl), 60000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 60000://图片裁剪成功返回

			Logger.debug("wsc", "裁剪图片回来了吗");
			if(data == null) {
				return;
			}
			String fileUrl = data.getStringExtra("photourl");
			Logger.debug("wsc", fileUrl);
			croppedUri = Uri.parse("file://" + fileUrl);

			// The local cropped path is stored under the current uid, shown at once in the header,
			// and passed to the upload service.
			PrefsHelper.putString(this, "userinfo", NextApplication.currentUser.getUid() + "socialcirclebglocalurl", croppedUri.toString());
			listView.setHeaderBgUrl(croppedUri.toString());
			Bundle extras = new Bundle();
			extras.putString("url", croppedUri.toString());
			AppUtils.startService(this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg",extras);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_set:
			// The detail icon opens the new-message list on one's own feed, and otherwise that
			// user's information settings with the uid as "fuid".
			if(NextApplication.currentUser.getUid().equals(user.getUid())) {
				startActivity(new Intent(this, DynamicNewMsgListUI.class));
				AppUtils.applyTransition(this, false);
			}else {
				startActivity(new Intent(DynamicListUI.this,
						InformationSettingUI.class).putExtra("fuid", user.getUid()));
				AppUtils.applyTransition(this, false);
			}
			break;
		// Tapping the overlay closes the whole reply UI: keyboard, input bar, footer spacer and
		// face panel.
		case R.id.tempView:
			AppUtils.hideKeyboard(this);
			overlayView.setVisibility(View.GONE);
			faceRelative.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			hideFacePanel();
			break;
		case R.id.faceIv:
			AppUtils.hideKeyboard(this);
			FaceKeyboard.getInstance(this).toggleFacePanel(facePanel, replyEdit);
			break;

		case R.id.sendReply:
			if(TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
				ToastHelper.show(this, "内容不能为空");
				return;
			}
			String message = replyEdit.getText().toString().trim();
			// The current time in epoch seconds serves as the new comment's id until the server
			// assigns one; isSend true sends it instead of adding it locally.
			String time = String.valueOf(System.currentTimeMillis()/1000);
			sendReply(selectedDynamic, time, replyId, message,replyUser, true);
			break;
		default:
			break;
		}
	}

	/**
	 * With isSend true, the reply is only broadcast and queued for upload. With isSend false, the
	 * reply UI is closed and the reply is added to the in-memory list and the stored JSON.
	 */
	final void sendReply(Dynamic dynamic, String time, String replayId, String message, UserInfo userInfo, Boolean isSend) {
		if(!isSend) {
			hideFacePanel();
			AppUtils.hideKeyboard(this);
			overlayView.setVisibility(View.GONE);
			faceRelative.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			replyEdit.setText("");
			// Builds the comment locally from the current user, with the time as its id and status
			// 1.
			dynamic.setReplyNum(dynamic.getReplyNum() + 1);
			CommentInfo commentInfo = new CommentInfo();
			UserInfo commentUser = new UserInfo();
			commentUser.setNickname(NextApplication.currentUser.getShowName());
			commentUser.setThumb(NextApplication.currentUser.getThumb());
			commentUser.setGender(NextApplication.currentUser.getGender());
			commentUser.setUid(NextApplication.currentUser.getUid());

			commentInfo.setContent(message);
			commentInfo.setDateline(System.currentTimeMillis()/1000);
			commentInfo.setDiscussId(time);
			commentInfo.setStatus(1);
			commentInfo.setUser(commentUser);
			if(userInfo != null) {
				UserInfo userTo = new UserInfo();
				userTo.setUid(userInfo.getUid());
				userTo.setGender(userInfo.getGender());
				userTo.setThumb(userInfo.getThumb());
				userTo.setNickname(userInfo.getNickname());
				userTo.setNote(userInfo.getNote());
				userTo.setThumb(userInfo.getThumb());
				commentInfo.setReplyUser(userTo);
			}
			// Only the first list entry with a matching doid has its JSON updated.
			for(int i = 0; i < dynamicList.size(); i ++) {
				Dynamic temp = (Dynamic) dynamicList.get(i);
				if(temp.getDoid().equals(dynamic.getDoid())) {
					updateCommentList(true, i, commentInfo);
					break;
				}
			}
			dynamic.getCommentList().add(commentInfo);
			adapter.notifyDataSetChanged();
		}else{
			// This action is one of those registered for dynamicReceiver in initData, so this
			// activity receives it as well.
			Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay");
			intent.putExtra("doid", dynamic.getDoid());
			intent.putExtra("message", message);
			intent.putExtra("replay_id", replayId);
			intent.putExtra("replayInfo", userInfo);
			intent.putExtra("commentId", time);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			Bundle extras = new Bundle();
			// The upload payload reuses DiscussReply fields: the discuss id is the time, photo
			// carries the answered comment id, and type carries the doid, which must be numeric
			// text or parseInt throws.
			DiscussReply discuss = new DiscussReply();
			discuss.setDiscussId(Integer.parseInt(time));
			discuss.setPhoto(replayId);
			discuss.setMessage(message);
			discuss.setType(Integer.parseInt(dynamic.getDoid()));
			extras.putSerializable("comment", discuss);
			AppUtils.startService(this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment",extras);
		}
	}

	
	/**
	 * Keeps a post's stored JSON in step with its comments. isReply false removes every
	 * "docomment" entry whose discuss_id matches, and true appends the comment. setJson is the
	 * last step in both branches, so an exception leaves the stored JSON unchanged.
	 */
	void updateCommentList(boolean isReply, int position, CommentInfo comment) {
		Dynamic dynamic = (Dynamic) dynamicList.get(position);
		try {
			JSONObject jsonObject = new JSONObject(dynamic.getJson());
			JSONArray jsonArray = jsonObject.optJSONArray("docomment");
			if(!isReply) {
				List keptComments = new ArrayList();
				int len = jsonArray.length();
				for(int i = 0; i < len; i ++){
					JSONObject object = jsonArray.optJSONObject(i);
					if(!comment.getDiscussId().equals(object.getString("discuss_id"))) {
						keptComments.add(object);
					}
				}
				jsonObject.put("docomment", new JSONArray(keptComments));
				dynamic.setJson(jsonObject.toString());
			}else {
				JSONObject object = new JSONObject();
				object.put("discuss_id", comment.getDiscussId());
				object.put("uid", comment.getUser().getUid());
				object.put("username", comment.getUser().getNickname());
				object.put("note",comment.getUser().getNote());
				object.put("gender",comment.getUser().getGender());
				object.put("pic",comment.getUser().getPic());
				object.put("thumb",comment.getUser().getThumb());
				object.put("friend_log",comment.getUser().getFriendLog()+"");
				object.put("relation",comment.getUser().getRelation());
				object.put("message", comment.getContent());
				object.put("dateline",comment.getDateline()+"");
				
				JSONObject replyObject = new JSONObject();
				if(comment.getReplyUser() != null && !TextUtils.isEmpty(comment.getReplyUser().getUid())) {
					replyObject.put("uid", comment.getReplyUser().getUid());
					replyObject.put("username", comment.getReplyUser().getNickname());
					replyObject.put("note", comment.getReplyUser().getNote());
					replyObject.put("gender", comment.getReplyUser().getGender());
					replyObject.put("thumb", comment.getReplyUser().getThumb());
				}
				// The "reply" object stays empty when the comment answers no one with a uid.
				object.put("reply", replyObject);
				jsonArray.put(object);
				jsonObject.put("docomment", jsonArray);
				dynamic.setJson(jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View footerBg;
	/**
	 * Maps list positions to row heights in pixels, both stored as strings.
	 */
	HashMap childHeights;
	/**
	 * Always hides the face panel and reports whether it had been visible.
	 */
	final boolean hideFacePanel() {
		boolean result = false;
		if (facePanel != null) {
			if (facePanel.getVisibility() == View.VISIBLE) {
				result = true;
			}
			facePanel.setVisibility(View.GONE);
		}
		return result;
	}

	/**
	 * Created with this activity during field initialization, then registered in initData.
	 */
	BroadcastReceiver dynamicReceiver = new DynamicBroadcastReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dynamicReceiver);
		listView.clearHeaderBg();
		// Before API 16 only the older removeGlobalOnLayoutListener name exists.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}else{
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
