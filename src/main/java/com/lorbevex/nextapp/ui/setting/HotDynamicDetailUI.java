/*
 * Shows one dynamic post as the header row of a comment list, with praise, collect, share, comment
 * and reply actions. refreshDynamic requests dynamic_info with this activity as callback;
 * onSuccess clears the list on page 1 and passes the response to bindDynamic, which fills the
 * header and appends comments, while onLoadMore pages on through loadComments. The loading flag,
 * cleared in onError and onSuccess, keeps those two requests from overlapping. Sending shows the
 * comment at once, broadcasts it and starts an upload service; onGlobalLayout measures the visible
 * frame once the keyboard opens and scrolls the replied-to row above it.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CommentAdapter2;
import com.lorbevex.nextapp.adapter.ImageGridAdapter;
import com.lorbevex.nextapp.adapter.OnLabelActionListener;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.NetRequest;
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

public class HotDynamicDetailUI extends BaseFragmentActivity implements OnRefreshListener, OnGlobalLayoutListener, OnLabelActionListener, LoadMoreListener, ResponseCallback {
	private ImageView faceButton;
	
	private TextView sendButton;

	private EditText chatInput;
	
	private View faceView;
	
	/**
	 * Author of the comment being replied to; null means the next send is a top-level comment. Set
	 * by onLabelSelected and cleared after a send or by the commenIcon and tempView clicks.
	 */
	private UserInfo replyTarget;
	
	/**
	 * Discussion id of the comment being replied to, set and cleared together with replyTarget.
	 */
	private String replyId;
	
	/**
	 * Overlay shown while the input is open; a tap on it cancels the reply and closes the keyboard
	 * and face panel.
	 */
	View tempView;
	
	/**
	 * Maps a list position (as text) to that row's height (as text). It is filled once, on the
	 * first onLabelSelected, for rows from the first visible one through the replied row, and
	 * onGlobalLayout sums it when the target row is off screen.
	 */
	private HashMap<String, String> childHeights;
	
	/**
	 * Spacer in the list footer whose height onGlobalLayout sets to the area below the visible
	 * frame, so the last rows can scroll above the input; shown while replying.
	 */
	private View footerBg;
	
	LoadMoreListView listView = null;

	SwipeRefreshLayout swipeRefresh;

	CommentAdapter2 adapter;

	Dynamic dynamic;

	/**
	 * While true, refreshDynamic and loadComments drop their call instead of starting a second
	 * request.
	 */
	boolean loading = false;
	
	int currentPage = 1;
	
	/**
	 * Page of the request in flight; refreshDynamic sets it to 1 so its response replaces the
	 * list.
	 */
	int requestPage = 1;
	
	boolean isHome = false;
	
	List<CommentInfo> commentList;
	
	String doid;
	
	private View headerView = null;
	
	WXUtils wxUtils = null;
	
	private IWXAPI wxApi = null;
	
	ShareManager wxEventHelper = null;
	
	TextView praiseIcon;
	
	TextView commentIcon;
	
	TextView markIcon;
	
	TextView shareIcon;
	
	TextView address;
	
	TextView age;
	
	TextView sex;
	
	TextView job;
	
	/**
	 * Set once, in onGlobalLayout, to the visible frame's height (r.bottom - r.top) when that
	 * frame first ends above the screen bottom. While it is 0, onGlobalLayout keeps checking; once
	 * it is set, onLabelSelected does the scrolling itself.
	 */
	int keyboardHeight = 0;
	
	/**
	 * List position of the replied row: the comment index plus one, because the header view holds
	 * position 0. Before any selection it is 0, the header.
	 */
	int replyPosition = 0;
	
	int replyItemHeight = 0;
	
	@Override
	public void onLabelRemoved(int position) {
		// Asks for confirmation with a dialog built from R.array.delete_array;
		// HotCommentDeleteListener receives the comment's position.
		MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.delete_array);
		mdf.setListener(new HotCommentDeleteListener(HotDynamicDetailUI.this, position));
		mdf.show(getSupportFragmentManager(), "mdf");
	}
	
	private View rootView = null;
	
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    BroadcastReceiver commentReceiver = new HotCommentReceiver(this);
    
	@Override
	protected void initLayout() {
		setContentView(R.layout.dynamic_detail_layout);
	}

	@Override
	protected void initViews() {
		sendButton = (TextView) findViewById(R.id.chatting_bottom_send);
		faceButton = (ImageView) findViewById(R.id.chatting_bottom_face);
		chatInput = (EditText) findViewById(R.id.chatting_bottom_input);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		faceView = (View) findViewById(R.id.chatting_face_view);
		tempView = (View) findViewById(R.id.tempView);
    	// The footer wraps footerBg, whose height onGlobalLayout sets to leave room for the
    	// keyboard.
    	View footer = View.inflate(this, R.layout.space_footer_layout, null);
    	footerBg = footer.findViewById(R.id.space_footer_bg);
    	listView.addFooterView(footer);
    	rootView = (View) findViewById(R.id.root);
    	// This listener runs after every layout pass and stays attached until onDestroy removes
    	// it.
    	rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		swipeRefresh.setOnRefreshListener(this);
		sendButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		tempView.setOnClickListener(this);
		chatInput.setOnTouchListener(new HotDynamicTouchListener(this));
	}

	public void onListRefresh() {
	}

	@Override
	protected void initData() {
		swipeRefresh.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.dynamic_detail));
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		wxEventHelper = ShareManager.getInstance();
		// Passes the launching intent to the WeChat API so a share result delivered with it
		// reaches ShareManager's handler; onNewIntent does the same for later intents.
		wxApi.handleIntent(getIntent(), wxEventHelper.getWxEventHandler());
		IntentFilter bdfilter = new IntentFilter("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
		// The action string here is what commentReceiver listens for; it is unregistered in
		// onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(commentReceiver, bdfilter);
		sendButton.setVisibility(View.VISIBLE);
		doid = getIntent().getStringExtra("doid");
		isHome = getIntent().getBooleanExtra("isHome", false);
		commentList = new ArrayList();
		// The post is shown as the list header, which stays hidden until bindDynamic fills it.
		headerView = LayoutInflater.from(this).inflate(R.layout.hot_dynamic_item, null);
		RelativeLayout topBody = (RelativeLayout) headerView.findViewById(R.id.topBody);
		RelativeLayout topContent = (RelativeLayout) headerView.findViewById(R.id.topContentRela);
		headerView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
		praiseIcon = (TextView) headerView.findViewById(R.id.praiseIcon);
		commentIcon = (TextView) headerView.findViewById(R.id.commenIcon);
		markIcon = (TextView) headerView.findViewById(R.id.markIcon);
		shareIcon = (TextView) headerView.findViewById(R.id.shareIcon);
		commentIcon.setOnClickListener(this);
		markIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		address = (TextView) headerView.findViewById(R.id.address);
		age = (TextView) headerView.findViewById(R.id.age);
		sex = (TextView) headerView.findViewById(R.id.sex);
		job = (TextView) headerView.findViewById(R.id.job);
		headerView.setVisibility(View.GONE);
		headerView.findViewById(R.id.dynamic_item).setPadding(0, 0, 0, 0);
		// Adding the header shifts every comment down one list position, which is why
		// onLabelSelected uses position + 1.
		listView.addHeaderView(headerView);

		adapter = new CommentAdapter2(this, commentList, this);

		adapter.setTempVisible(true);
		listView.setAdapter(adapter);
		chatInput.setText("");
		// The first load runs 500 ms later through HotDynamicRefreshTask. Because the runnable is
		// posted to this thread, apiClient, assigned on the next line, is set before it can run.
		new Handler().postDelayed(new HotDynamicRefreshTask(this), 500);
		apiClient = NetRequest.getInstance();
	}
	
	/**
	 * Builds the Dynamic model from dynamicInfo and attaches the supporters, the poster and the
	 * relation fields. It then fills the header views from that model and appends any parsed
	 * comments to commentList. It never clears the list; onSuccess does that for page 1.
	 */
	private void bindDynamic(JSONArray data, JSONObject dynamicInfo, JSONArray doSupportList) {
		dynamic = new Dynamic().parseDynamic(dynamicInfo);
		ArrayList<UserInfo> doSupports = new ArrayList<UserInfo>();
		if (doSupportList != null) {
			int doMarkListSize = doSupportList.length();
			UserInfo doSupport;
			for (int i = 0; i < doMarkListSize; i++) {
				doSupport = new UserInfo().parse(doSupportList.optJSONObject(i));
				doSupports.add(doSupport);
			}
		}
		dynamic.setSupportList(doSupports);
		UserInfo user = new UserInfo().parse(dynamicInfo);
		int friendLog = dynamicInfo.optInt("friend_log");
		String location = dynamicInfo.optString("relation");
		String relationId = dynamicInfo.optString("relation_id");
		dynamic.setLocation(location);
		dynamic.setRole(relationId);
		dynamic.setFriendLog(friendLog);
		dynamic.setUser(user);
		ImageView headIcon = (ImageView) headerView.findViewById(R.id.dynamic_header);
		TextView userName = (TextView) headerView.findViewById(R.id.dynamic_name);
		TextView userHud = (TextView) headerView.findViewById(R.id.dynamic_msg);
		ImageView imgPic = (ImageView) headerView.findViewById(R.id.dynamic_image);
		imgPic.setVisibility(View.GONE);
		GridView imgGrid = (GridView) headerView.findViewById(R.id.dynamic_images_grid);
		LinearLayout imgPicLink = (LinearLayout) headerView.findViewById(R.id.dynamic_link_bg);
		ImageView linkPic = (ImageView) headerView.findViewById(R.id.dynamic_link_image);
		TextView linkTitle = (TextView) headerView.findViewById(R.id.dynamic_link_title);
		headerView.setVisibility(View.VISIBLE);
		headerView.setOnClickListener(this);
		userHud.setOnLongClickListener(new HotDynamicLongClickListener(this));
		NextApplication.displayImage(headIcon, user.getAvatar());
		String userNameString = user.getShowName();
		SpannableString sp;
		// friend_log 2 shows the relation text inside sc_second_friend and colours three
		// characters starting one past the location's length; for a 3-character location that is
		// span 4 to 7, covering characters 4, 5 and 6.
		if (dynamic.getFriendLog() == 2) {
			sp = new SpannableString(getString(R.string.sc_second_friend, dynamic.getLocation()));
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_tab_text_blue)), dynamic.getLocation().length() + 1, dynamic.getLocation().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			sp = new SpannableString(userNameString);
		}
		userName.setText(sp);
		// A count of 0 shows two spaces instead of the digit.
		praiseIcon.setText(TextUtils.equals("0", dynamic.getPraiseNum() + "") ? "  " : dynamic.getPraiseNum() + "");
		if (dynamic.getPraise() == 1) {
			praiseIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_praise), null, null, null);
		} else {
			praiseIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_unpraise), null, null, null);
		}
		if (dynamic.isFav()) {
			markIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_mark), null, null, null);
		} else {
			markIcon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_unmark), null, null, null);
		}
		commentIcon.setText(TextUtils.equals("0", dynamic.getReplyNum() + "") ? "  " : dynamic.getReplyNum() + "");
		
		// 地址
		address.setText(dynamic.getText());
		// 年龄
		age.setText(TextUtils.isEmpty(dynamic.getAge()) ? "" : dynamic.getAge() + "岁");
		// 性别
		sex.setText(TextUtils.equals("1", dynamic.getGender()) ? "男" : "女");
		// 职业
		job.setText(dynamic.getOccupation());
		if (TextUtils.isEmpty(dynamic.getMessage())) {
			userHud.setVisibility(View.GONE);
		} else {
			userHud.setVisibility(View.VISIBLE);
			userHud.setText(NextApplication.dataManager.replaceSmileys(dynamic.getMessage()));
			userHud.setMovementMethod(UrlLinkMovementMethod.getInstance(this));
		}
		headIcon.setOnClickListener(new HotDynamicShareClickListener(this, user));
		// Type 0 shows the single image or the image grid, type 1 shows the link card, and any
		// other value hides all three media views.
		if (dynamic.getExtendType() == 0) {
			imgPicLink.setVisibility(View.GONE);
			if (dynamic.getImageList().size() == 1) {
				imgGrid.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = imgPic.getLayoutParams();
				float density = getResources().getDisplayMetrics().density;
				// The thumbnail size is scaled by density / 1.5; at density 3.0 a 200x100 image
				// gets 400x200 px.
				float f = density / 1.5F;
				layoutParams.width = (int) (((PicInfo) dynamic.getImageList().get(0)).getWidth() * f);
				layoutParams.height = (int) (((PicInfo) dynamic.getImageList().get(0)).getHeight() * f);
				imgPic.setLayoutParams(layoutParams);
				NextApplication.displayImageBg(imgPic, ((PicInfo) dynamic.getImageList().get(0)).getThumb());
				imgPic.setVisibility(View.VISIBLE);
				imgPic.setOnClickListener(new HotDynamicImageClickListener(this));
			} else if (dynamic.getImageList().size() > 1) {
				imgPic.setVisibility(View.GONE);
				imgGrid.setVisibility(View.VISIBLE);
				// Up to 4 images use 2 columns, 5 or more use 3.
				if (dynamic.getImageList().size() <= 4) {
					imgGrid.setNumColumns(2);
				} else {
					imgGrid.setNumColumns(3);
				}
				imgGrid.setAdapter(new ImageGridAdapter(this, dynamic.getImageList()));
				imgGrid.setOnItemClickListener(new HotDynamicImageItemClickListener(this));
			}
		} else if (dynamic.getExtendType() == 1) {
			imgPicLink.setVisibility(View.VISIBLE);
			imgGrid.setVisibility(View.GONE);
			imgPic.setVisibility(View.GONE);
			NextApplication.displayImageBg(linkPic, dynamic.getThumb());
			linkTitle.setText(dynamic.getExtendContent());
		} else {
			imgPicLink.setVisibility(View.GONE);
			imgGrid.setVisibility(View.GONE);
			imgPic.setVisibility(View.GONE);
		}
		findViewById(R.id.dynamic_detail_chatting).setVisibility(View.VISIBLE);
		// A missing list leaves the adapter's data as it was; otherwise the new comments are
		// appended after whatever commentList already holds.
		if (data != null) {
			CommentInfo commentm;
			int dataSize = data.length();
			for (int i = 0; i < dataSize; i++) {
				commentm = new CommentInfo().parse(data.optJSONObject(i));
				commentList.add(commentm);
			}
			adapter.setData(commentList, dynamic.getUser().getUid());
		}
	}
	
	private void loadComments(int page) {
		// A call made while loading is set is dropped, not queued. The response goes to
		// HotDynamicLoadCallback, not to onSuccess.
		if (!loading) {
			loading = true;
			requestPage = page;
			Map<String, String> param = new HashMap<String, String>();
			param.put("doid", doid);
			param.put("page", page + "");
			JSONObject params = apiClient.buildParams("user", "commentslist", NextApplication.currentUser.getToken(), param);
			apiClient.request(params, new HotDynamicLoadCallback(this));
		}
	}
	
    /**隐藏表情列表*/
	final boolean hideFacePanel() {
		// Returns whether the panel was visible before this call and hides it in either case;
		// returns false when faceView is null.
		boolean flag = false;
		if (faceView != null) {
			if (faceView.getVisibility() == View.VISIBLE)
				flag = true;
			faceView.setVisibility(View.GONE);
		}
		return flag;
	}
    
	/**
	 * Updates the screen first: it hides the panels and keyboard, raises the reply count and
	 * appends a comment with status 1 and the current user as author, before any server answer. It
	 * then broadcasts the comment and starts the upload service with a DiscussReply. The dynamic
	 * parameter shadows the field; onClick passes the field, so both are the same object.
	 */
	private void sendComment(Dynamic dynamic, String localId, String replyId, String message, UserInfo replyUser) {
		hideFacePanel();
		tempView.setVisibility(View.GONE);
		footerBg.setVisibility(View.GONE);
		AppUtils.hideKeyboard(this);
		chatInput.setText("");
		chatInput.setHint("");
		this.dynamic.setReplyNum(this.dynamic.getReplyNum() + 1);
		commentIcon.setText(this.dynamic.getReplyNum() + "");
		CommentInfo commentm = new CommentInfo();
		UserInfo user = new UserInfo();
		user.setNickname(NextApplication.currentUser.getShowName());
		user.setAvatar(NextApplication.currentUser.getAvatar());
		user.setGender(NextApplication.currentUser.getGender());
		user.setUid(NextApplication.currentUser.getUid());
		commentm.setContent(message);
		// The dateline is in seconds, the same unit as the localId built in onClick.
		commentm.setDateline(System.currentTimeMillis() / 1000);
		commentm.setDiscussId(localId);
		commentm.setStatus(1);
		commentm.setUser(user);
		if (replyUser != null) {
			UserInfo replyUserTo = new UserInfo();
			replyUserTo.setUid(replyUser.getUid());
			replyUserTo.setGender(replyUser.getGender());
			replyUserTo.setAvatar(replyUser.getAvatar());
			replyUserTo.setNickname(replyUser.getNickname());
			replyUserTo.setRemark(replyUser.getRemark());
			replyUserTo.setAvatar(replyUser.getAvatar());
			commentm.setReplyUser(replyUserTo);
		}
		commentList.add(commentm);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay");
		intent.putExtra("doid", dynamic.getDoid());
		intent.putExtra("message", message);
		intent.putExtra("replay_id", replyId);
		intent.putExtra("replayInfo", replyUser);
		intent.putExtra("commentId", localId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Bundle bundle = new Bundle();
		DiscussReply discussReply = new DiscussReply();
		// localId and the post's doid must both be numeric strings, or Integer.parseInt throws
		// NumberFormatException; localId is seconds since the epoch from onClick.
		discussReply.setDiscussId(Integer.parseInt(localId));
		discussReply.setPhoto(replyId);
		discussReply.setMessage(message);
		discussReply.setType(Integer.parseInt(dynamic.getDoid()));
  		bundle.putSerializable("comment", discussReply);
		AppUtils.startService(this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment", bundle);
	}
	
    /**刷新动态*/
	final void refreshDynamic() {
		if (!loading) {
			loading = true;
			// Page 1 makes onSuccess clear commentList before the new response is bound.
			requestPage = 1;
			Map<String, String> param = new HashMap<String, String>();
			param.put("doid", doid);
			JSONObject params = apiClient.buildParams("dynamic", "dynamic_info", NextApplication.currentUser.getToken(), param);
			apiClient.request(params, HotDynamicDetailUI.this);
		}
	}
	
	private void praiseDynamic() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("doid", doid);
		param.put("uid", NextApplication.currentUser.getUid());
		JSONObject params = apiClient.buildParams("dynamic", "support", NextApplication.currentUser.getToken(), param);
		apiClient.request(params, new HotDynamicPraiseCallback2(this));
	}

	@Override
	public void onLabelSelected(int position) {
		// The header occupies list position 0, so comment index 2 is list position 3.
		replyPosition = position + 1;
		tempView.setVisibility(View.VISIBLE);
		footerBg.setVisibility(View.VISIBLE);
		hideFacePanel();
		replyTarget = ((CommentInfo) commentList.get(position)).getUser();
		replyId = ((CommentInfo) commentList.get(position)).getDiscussId();
		chatInput.setText("");
		chatInput.setHint("回复" + ((CommentInfo) commentList.get(position)).getUser().getShowName() + ":");
		// With first visible position 1, list position 3 is child 2 of the list view; the code
		// expects the tapped row to be on screen.
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		replyItemHeight = listView.getChildAt(replyPosition - firstVisiblePosition).getBottom()
				- listView.getChildAt(replyPosition - firstVisiblePosition).getTop();
		// Heights are measured only on the first selection; later selections reuse this map.
		if (childHeights == null) {
			childHeights = new HashMap<String, String>();
			int childHeight;
			for (int i = firstVisiblePosition; i <= replyPosition; i++) {
				childHeight = listView.getChildAt(i - firstVisiblePosition).getBottom() - listView.getChildAt(i - firstVisiblePosition).getTop();
				childHeights.put(String.valueOf(i), String.valueOf(childHeight));
			}
		}
		// Once the keyboard height has been recorded, onGlobalLayout no longer scrolls, so the row
		// is scrolled here with its top 10 px above the list top, over 2000 ms.
		if (keyboardHeight > 0) {
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					listView.smoothScrollToPositionFromTop(replyPosition, -10, 2000);
				}
			};
			handler.postDelayed(runnable, 0);
		}
		AppUtils.showKeyboard(chatInput);
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int tag, String message) {
		// Clears loading and the refresh spinner so the next refresh or page can start; a Volley
		// error is only printed, while a server message is shown as a toast.
		loading = false;
		swipeRefresh.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, message);
		}
	}

	public void onRequestStart() { }
	@Override
	public void onSuccess(JSONObject response) {
		// currentPage follows requestPage only on success. After onError it keeps its old value,
		// so onLoadMore asks for the same next page again.
		currentPage = requestPage;
		// Page 1 replaces the list; later pages are appended by bindDynamic.
		if (currentPage == 1) {
			commentList.clear();
		}
		JSONArray data = response.optJSONArray("list");
		final JSONObject dynamicInfo = response.optJSONObject("dynamicinfo");
		JSONArray doSupportList = response.optJSONArray("support_list");
		loading = false;
		swipeRefresh.setRefreshing(false);
		// 10 or more comments pass true to setLoading, a shorter or missing list passes false.
		if (data != null && data.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
		bindDynamic(data, dynamicInfo, doSupportList);
	}
	
	public void unpraiseDynamic() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", NextApplication.currentUser.getUid());
		param.put("doid", dynamic.getDoid());
		JSONObject params = apiClient.buildParams("dynamic", "cancel_support", NextApplication.currentUser.getToken(), param);
		apiClient.request(params, new HotDynamicUnpraiseCallback(this));
	}
	
	public void discollectDynamic() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", NextApplication.currentUser.getUid());
		param.put("doid", dynamic.getDoid());
		JSONObject params = apiClient.buildParams("dynamic", "discollect", NextApplication.currentUser.getToken(), param);
		apiClient.request(params, new HotDynamicUnmarkCallback(this));
	}
	
	public void collectDynamic() {
		Map<String, String> param = new HashMap<String, String>();
		// Unlike the other actions, collect also sends the screen resolution; its response goes to
		// HotDynamicPraiseCallback.
		param.put("resolution", AppUtils.getResolution(HotDynamicDetailUI.this));
		param.put("uid", NextApplication.currentUser.getUid());
		param.put("doid", dynamic.getDoid() + "");
		JSONObject params = apiClient.buildParams("dynamic", "collect", NextApplication.currentUser.getToken(), param);
		apiClient.request(params, new HotDynamicPraiseCallback(this));
	}
	
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one that succeeded, so a failed page is requested
		// again.
		loadComments(currentPage + 1);
	}
	
	public void showShareDialog() {
		ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.wechat_new));
		shareItems.add(new ShareItem(getString(R.string.dating_card_pyq), R.drawable.pengyouquan_new));
		shareItems.add(new ShareItem(getString(R.string.qq_friends), R.drawable.shared_to_qq_new));
		// Offers three share targets in a grid; HotDynamicShareListener handles the choice.
		AudioDialogView.showShareGrid(HotDynamicDetailUI.this, new HotDynamicShareListener(this), shareItems);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatting_bottom_face:
			AppUtils.hideKeyboard(this);
			// The panel is then set to the opposite of its state before the toggle call, whatever
			// toggleFacePanel did to it.
			boolean faceWasVisible = faceView.getVisibility() == View.VISIBLE;
			FaceKeyboard.getInstance(this).toggleFacePanel(faceView, chatInput);
			faceView.setVisibility(faceWasVisible ? View.GONE : View.VISIBLE);
			break;
		case R.id.chatting_bottom_send:
			if (TextUtils.isEmpty(chatInput.getText().toString().trim())) {
				ToastHelper.show(this, "内容不能为空");
			} else {
				String content = chatInput.getText().toString().trim();
				// Seconds since the epoch, as text, serve as the local comment id.
				String localId = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();
				sendComment(this.dynamic, localId, replyId, content, replyTarget);
				// Clearing after the send makes the next message a top-level comment.
				replyId = null;
				replyTarget = null;
			}
			break;
		case R.id.dynamic_item:
			hideFacePanel();
			AppUtils.hideKeyboard(this);
			// Only link posts (type 1) open their URL on tap.
			if (dynamic.getExtendType() == 1) {
				AppUtils.openUrl(dynamic.getUrl(), this);
			}
			break;
		case R.id.shareIcon:
			showShareDialog();
			break;
		case R.id.markIcon:
			// A favourite sends discollect through discollectDynamic; otherwise collectDynamic sends
			// collect.
			if (dynamic.isFav()) {
				discollectDynamic();
			} else {
				collectDynamic();
			}
			break;
		case R.id.commenIcon:
			// Starts a top-level comment: drops any reply target, shows the overlay and opens the
			// keyboard.
			replyId = null;
			replyTarget = null;
			tempView.setVisibility(View.VISIBLE);
			hideFacePanel();
			chatInput.setText("");
			chatInput.setHint("");
			AppUtils.showKeyboard(chatInput);
			break;
		case R.id.praiseIcon:
			// Praise 0 sends support and 1 calls unpraiseDynamic, which sends cancel_support. Any
			// other value does nothing.
			if (dynamic.getPraise() == 0) {
				praiseDynamic();
			} else if (dynamic.getPraise() == 1) {
				unpraiseDynamic();
			}
			break;
		case R.id.tempView:
			// Cancels a reply: clears the target and input, and closes the keyboard, overlay,
			// footer spacer and face panel.
			replyId = null;
			replyTarget = null;
			chatInput.setText("");
			chatInput.setHint("");
			AppUtils.hideKeyboard(this);
			tempView.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			hideFacePanel();
			break;
		}
	}

	@Override
	public void onRefresh() {
		refreshDynamic();
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener exists only from API 16; older devices use
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        	rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
        	rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentReceiver);
    }
    
    /**软键盘弹出时记录高度,并把要回复的评论滚动到输入框上方*/
    @Override
	public void onGlobalLayout() {
		// The screen height is the full display height; comparing it with the visible frame's
		// bottom tells whether something covers the lower part.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		Rect r = new Rect();
		listView.getWindowVisibleDisplayFrame(r);
		// Acts only while keyboardHeight is 0 and the visible frame ends above the screen bottom,
		// so the work below runs at most once.
		if (keyboardHeight == 0 && screenHeight != r.bottom) {
			keyboardHeight = r.bottom - r.top;
			if (keyboardHeight > 0) {
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				// Example: a 1920 px screen with a visible bottom of 1100 px gives an 820 px
				// footer, so rows can scroll above the keyboard.
				footerBg.setLayoutParams(new LinearLayout.LayoutParams(footerBg.getLayoutParams().width, screenHeight - r.bottom));
				footerBg.setVisibility(View.VISIBLE);
				// If the replied row is among the attached children, the list scrolls by that
				// row's top minus 10 px.
				if (listView.getChildCount() > replyPosition - firstVisiblePosition) {
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							int firstVisiblePosition = listView.getFirstVisiblePosition();
							listView.smoothScrollBy(listView.getChildAt(replyPosition - firstVisiblePosition).getTop() - 10, 2000);
						}
					};
					handler.postDelayed(runnable, 0);
				} else {
					if (childHeights != null) {
						// Otherwise the list scrolls to the last visible row, offset by the stored
						// heights summed from there through replyPosition. Example: first visible
						// 0 and 5 children give row 4, and replyPosition 6 sums keys 4, 5 and 6
						// where present.
						int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition - 1;
						int selection = lastVisiblePosition;
						int childHeight = 0;
						for (; lastVisiblePosition <= replyPosition; lastVisiblePosition++) {
							String temp = String.valueOf(lastVisiblePosition);
							if (childHeights.get(temp) != null) {
								childHeight += Integer.parseInt((String) childHeights.get(temp));
							}
						}
						// selection keeps the starting row because the loop has advanced
						// lastVisiblePosition.
						final int finalSelection = selection;
						final int finalChildHeight = childHeight;
						final Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								listView.smoothScrollToPositionFromTop(finalSelection, finalChildHeight - tempView.getHeight(), 2000);
							}
						};
						handler.postDelayed(runnable, 0);
					}
				}
			} 
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Guarded because wxApi is set only in initData.
		if (wxApi != null) {
			wxApi.handleIntent(intent, wxEventHelper.getWxEventHandler());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// FaceKeyboard is released on every pause.
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
