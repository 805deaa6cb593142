/*
 * Runs the app's home screen: a pull-to-refresh, load-more list whose two header views (an
 * auto-scrolling banner and a block of section shortcuts) sit above a paged feed of FeedItem
 * entries. The first onCreateView builds and wires every view, then init() shows cached JSON at
 * once, registers broadcast receivers and sends the banner and home-section requests; callback
 * objects built with this fragment carry the network results back. Refresh, load-more and per-item
 * actions from the adapter all lead into requestDynamics or the like/collect/share requests. The
 * built rootView is cached and reused, and onDestroy stops the banner timer and unregisters both
 * receivers.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.HotDynamicAdapter;
import com.lorbevex.nextapp.adapter.OnPositionChangeListener;
import com.lorbevex.nextapp.adapter.ShopActivityImageAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.GroupRecommendUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wxutils.WXUtils;

/**
 * Serves as the refresh listener for both the swipe layout and the list, the click listener for
 * the header and banner views, the adapter's item-action listener and the list's load-more
 * listener, so each of these paths comes back into one of its methods.
 */
public class MainYueNiFragmentUI extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		OnPositionChangeListener, LoadMoreListener {
	RelativeLayout newUserLayout;// 新用户相关
	ImageView newUserLeftAvatar, newUserRightAvatar;
	TextView newUserTv;
	private TextView howBuildText = null;
	LinearLayout oldUserBody;
	LinearLayout leftBg, rightBg;
	ImageView avatarLeft, avatarRight;
	TextView leftTv, rightTv;
	private RelativeLayout socialLayout;// 动态类别
	private RelativeLayout interestGroupLayout;
	RelativeLayout interestGroupBody;
	private RelativeLayout inviteActivityLayout;
	RelativeLayout inviteActivityBody;
	RelativeLayout dynamicHeader;
	ImageView groupAvatar, groupLevel;
	TextView groupName, peopleCount, groupDesc;
	ImageView inviteAvatar;
	TextView inviteName, inviteAddress, inviteDesc, inviteTime;
	SwipeRefreshLayout swipeRefreshLayout;// 列表更新控件
	LoadMoreListView listView;// 列表控件
	private Timer bannerTimer;// 处理banner定时任务类
	private TimerTask bannerTask;
	private View headerView;
	private View bannerView;
	ViewPager bannerPager;
	private CirclePageIndicator bannerIndicator;
	private ImageView bannerCloseButton;
	private RelativeLayout bannerContainer;
	/**
	 * bannerPics and bannerUrls are parallel lists rebuilt by every loadBanner call: index i of
	 * each comes from the same banner entry, and onClick reads the URL at the pager's current
	 * index.
	 */
	ArrayList bannerPics;
	private ArrayList bannerUrls;
	/**
	 * Once true, loadBanner returns at once, so the banner stays hidden for the rest of this
	 * fragment instance even when new banner data arrives.
	 */
	private boolean bannerClosed;// banner是否手动关闭
	private ShopActivityImageAdapter bannerAdapter;
	/**
	 * Set by requestDynamics when a request is sent, not when it succeeds; onLoadMore asks for
	 * currentPage + 1.
	 */
	int currentPage = 1;// 当前的页码数默认值
	/**
	 * Created in init and given to the adapter as the same list object, so adapter positions index
	 * straight into it and changes to it show after notifyDataSetChanged.
	 */
	ArrayList dynamicList;// 社交动态列表
	HotDynamicAdapter dynamicAdapter;// 动态列表adapter
	/**
	 * Kept across onCreateView calls so the view tree, adapter and receivers are built only once
	 * per fragment instance.
	 */
	private View rootView = null;
	/**
	 * 动态数据是否还有下一页 true 有 false 表示没有了
	 */
	boolean canLoadMore = true;
	/**
	 * 标识页面是否是首次被加载 true 首次加载 false 不是首次加载
	 */
	private boolean isFirstCreate;
	/**
	 * 动态小红点广播接收类
	 */
	private DynamicRedDotReceiver dynamicReceiver;
	/**
	 * 分享微信相关
	 */
	WXUtils wxUtils = null;
	/**
	 * Stays null until init runs, which is what makes handleWxIntent do nothing on the first
	 * onCreateView.
	 */
	private IWXAPI wxApi = null;
	ShareManager shareHandler = null;
	/**
	 * 标识是否正在加载动态
	 */
	boolean isLoadingDynamic = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the next onCreateView builds the views; onActivityCreated
		// clears it, after which a new onCreateView reuses rootView if it exists.
		isFirstCreate = true;
		super.onCreate(savedInstanceState);
	}

	/**
	 * 微信分享需要获得回调结果
	 * 
	 * @param intent
	 */
	private void handleWxIntent(Intent intent) {
		// On the first onCreateView this is still null, so nothing happens here and init hands the
		// intent to the WeChat API itself; later view creations pass the activity's current
		// intent.
		if (wxApi != null) {
			if (intent != null) {
				wxApi.handleIntent(intent, shareHandler.getWxEventHandler());
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isFirstCreate) {
			isFirstCreate = false;
		}
	}

	TextView unReadText = null;
	/**
	 * Both are built with this fragment instance at construction time, before any view exists.
	 */
	BroadcastReceiver localReceiver = new DynamicActionReceiver(this);
	Handler handler = new BannerPageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handleWxIntent(getActivity().getIntent());

		// Builds the full view tree only on the first creation or when no cached root exists;
		// every other call takes the else branch.
		if (isFirstCreate || null == rootView) {
			rootView = inflater.inflate(R.layout.main_recommend_layout,
					container, false);
			headerView = View.inflate(getActivity(), R.layout.main_header, null);
			// 新用户相关
			unReadText = (TextView) headerView.findViewById(R.id.unReadTv);
			newUserLayout = (RelativeLayout) headerView
					.findViewById(R.id.newUserBody);
			newUserLeftAvatar = (ImageView) headerView
					.findViewById(R.id.newUserLeftAvatar);
			newUserRightAvatar = (ImageView) headerView
					.findViewById(R.id.newUserRightAvatar);
			newUserTv = (TextView) headerView.findViewById(R.id.newUserTv);

			howBuildText = (TextView) headerView.findViewById(R.id.howBuild);
			// Draws the link text underlined, with anti-aliasing so the line renders smoothly.
			howBuildText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			howBuildText.getPaint().setAntiAlias(true);
			howBuildText.setOnClickListener(this);

			oldUserBody = (LinearLayout) headerView
					.findViewById(R.id.oldUserBody);
			leftBg = (LinearLayout) headerView.findViewById(R.id.leftBg);
			rightBg = (LinearLayout) headerView.findViewById(R.id.rightBg);
			avatarLeft = (ImageView) headerView.findViewById(R.id.avatarLeft);
			avatarRight = (ImageView) headerView.findViewById(R.id.avatarRight);
			leftTv = (TextView) headerView.findViewById(R.id.leftTv);
			rightTv = (TextView) headerView.findViewById(R.id.rightTv);

			// 实例化控件
			socialLayout = (RelativeLayout) headerView
					.findViewById(R.id.socialRela);
			interestGroupLayout = (RelativeLayout) headerView
					.findViewById(R.id.interestGroupRela);
			interestGroupBody = (RelativeLayout) headerView
					.findViewById(R.id.interestGroupBody);

			inviteActivityLayout = (RelativeLayout) headerView
					.findViewById(R.id.inviteActivityRela);
			inviteActivityBody = (RelativeLayout) headerView
					.findViewById(R.id.inviteActivityBody);
			dynamicHeader = (RelativeLayout) headerView
					.findViewById(R.id.dynamicHeader);

			groupAvatar = (ImageView) headerView
					.findViewById(R.id.groupAvatar);// 兴趣圈头像
			groupLevel = (ImageView) headerView.findViewById(R.id.groupLevel);// 兴趣圈级别
			groupName = (TextView) headerView.findViewById(R.id.groupName);// 兴趣圈名称
			peopleCount = (TextView) headerView.findViewById(R.id.peopleCount);// 兴趣圈成员
			groupDesc = (TextView) headerView.findViewById(R.id.groupDesc);// 兴趣圈描述

			inviteAvatar = (ImageView) headerView
					.findViewById(R.id.inviteAvatar);// 推荐活动的头像
			inviteName = (TextView) headerView.findViewById(R.id.inviteName);// 推荐活动名称
			inviteAddress = (TextView) headerView
					.findViewById(R.id.inviteAddress);// 所在位置
			inviteDesc = (TextView) headerView.findViewById(R.id.inviteDesc);// 活动描述
			inviteTime = (TextView) headerView.findViewById(R.id.inviteTime);// 活动时间
			// 列表下拉刷新控件
			swipeRefreshLayout = (SwipeRefreshLayout) rootView
					.findViewById(R.id.swipe_container);
			// Sets the color of the swipe layout's refresh spinner.
			swipeRefreshLayout.setColorScheme(R.color.app_title_bg);
			// results list 相关
			listView = (LoadMoreListView) rootView
					.findViewById(R.id.refreshListView);
			TextView titleText = (TextView) rootView
					.findViewById(R.id.app_title);
			titleText.setText(R.string.title_hall);
			// The shared title bar's back button is hidden on this screen.
			rootView.findViewById(R.id.app_back).setVisibility(View.GONE);
			// banner
			bannerView = View.inflate(getActivity(), R.layout.banner_layout,
					null);
			bannerPager = (ViewPager) bannerView.findViewById(R.id.banner);
			bannerIndicator = (CirclePageIndicator) bannerView
					.findViewById(R.id.indicator);
			bannerCloseButton = (ImageView) bannerView
					.findViewById(R.id.banner_close);
			bannerContainer = (RelativeLayout) bannerView
					.findViewById(R.id.relativelayout);

			DisplayMetrics dm = getResources().getDisplayMetrics();// 获取手机分辨率
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					dm.widthPixels, dm.widthPixels / 6);
			bannerContainer.setLayoutParams(params);
			// All banner parts start hidden; loadBanner shows them only when it has at least one
			// entry.
			bannerContainer.setVisibility(View.GONE);
			bannerPager.setVisibility(View.GONE);
			bannerCloseButton.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);

			// The order of addHeaderView calls fixes the layout: the banner sits above the section
			// header.
			listView.addHeaderView(bannerView);
			listView.addHeaderView(headerView);

			// 为控件绑定相关事件
			socialLayout.setOnClickListener(this);
			interestGroupLayout.setOnClickListener(this);
			inviteActivityLayout.setOnClickListener(this);
			listView.setOnRefreshListener(this);
			swipeRefreshLayout.setOnRefreshListener(this);
			bannerCloseButton.setOnClickListener(this);

			// Runs only in this branch, so the receivers in init are registered once per built
			// rootView.
			init();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，否则会发生这个rootView已经有parent的错误。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * 界面初始化操作
	 */
	private void init() {
		wxUtils = WXUtils.getInstance(getActivity());
		wxApi = wxUtils.getWXAPI();
		shareHandler = ShareManager.getInstance();
		wxApi.handleIntent(getActivity().getIntent(), shareHandler.getWxEventHandler());
		// Links the list to the swipe layout so the two can coordinate their refresh gestures.
		listView.setSwipeLayout(swipeRefreshLayout);
		dynamicList = new ArrayList();
		//加载本地数据
		String homeData = AppUtils.readJsonCache("home-dynamic-index.json");
		String bannerData = AppUtils.readJsonCache("home-banner-index.json");
		
		// A malformed cache only prints the exception; items parsed before the failure stay in
		// dynamicList.
		if (!TextUtils.isEmpty(homeData)) {
			try {
				JSONObject jsonObject = new JSONObject(homeData);
				JSONArray dataArray = jsonObject.optJSONArray("data");
				Logger.debug("KKK", "homeData = "+jsonObject.toString());
				parseDynamics(dataArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (!TextUtils.isEmpty(bannerData)) {
			try {
				JSONObject object = new JSONObject(bannerData);
				loadBanner(object.optJSONArray("banners"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The adapter gets the same dynamicList object, so items appended later by parseDynamics
		// show after notifyDataSetChanged.
		dynamicAdapter = new HotDynamicAdapter(getActivity(), dynamicList,
				getActivity());
		dynamicAdapter.setListener(this);
		listView.setAdapter(dynamicAdapter);

		// 新动态小红点广播接收类
		IntentFilter intentFilter = new IntentFilter(
				"com.lorbevex.nextapp.service.xmppservice.message.dynamic");
		dynamicReceiver = new DynamicRedDotReceiver(this);
		// RECEIVER_NOT_EXPORTED keeps this receiver from getting broadcasts sent by other apps.
		getActivity().registerReceiver(dynamicReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

		// 注册立即刷新广播事件
		IntentFilter dIntentFilter = new IntentFilter(
				"com.lorbevex.nextapp.dynamic_praise");
		dIntentFilter.addAction("com.lorbevex.nextapp.dynamic_replay");
		dIntentFilter.addAction("com.lorbevex.nextapp.dynamic_replay_delete");
		dIntentFilter.addAction("com.lorbevex.nextapp.dynamic_delete");
		dIntentFilter.addAction("com.lorbevex.nextapp.dynamic_mark");
		dIntentFilter.addAction("com.lorbevex.nextapp.cancel_dynamic_mark");
		dIntentFilter.addAction("com.lorbevex.nextapp.cancel_dynamic_praise");
		dIntentFilter
				.addAction("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
		// These actions arrive through LocalBroadcastManager, so only broadcasts sent inside this
		// process reach localReceiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				localReceiver, dIntentFilter);

		requestBanner();
		requestHomeSections();

		// A Handler created here posts to the thread running init, so RefreshRunnable runs on that
		// thread 500 ms later.
		new Handler().postDelayed(new RefreshRunnable(this), 500);
	}

	/**
	 * 增加一条评论 更新本地的数据
	 */
	final void addComment(FeedItem item, String replyUsername,
			String replyId, String content, UserInfo replyToUser,
			Boolean shouldNotify) {
		// Updates the item in memory first (reply count plus a new DiscussReply built from the
		// current user), refreshes the list, then stores the comment and increments the reply
		// count in the local database keyed by the item's doid as a string.
		item.setReplyNum(item.getReplyNum() + 1);
		DiscussReply discussReply = new DiscussReply();

		discussReply.setPhoto(replyId);
		discussReply.setNickname(NextApplication.currentUser.getShowName());
		discussReply.setThumb(NextApplication.currentUser.getThumb());
		discussReply.setGender(NextApplication.currentUser.getGender());
		discussReply.setUid(NextApplication.currentUser.getUid());
		discussReply.setMessage(content);
		// Dateline is in Unix seconds, matching the server's integer timestamps.
		discussReply.setDateline(System.currentTimeMillis() / 1000);
		// Integer.parseInt throws NumberFormatException if replyUsername is not a decimal integer,
		// and nothing here catches it.
		discussReply.setDiscussId(Integer.parseInt(replyUsername));
		discussReply.setStatus(1); // 回复我的
		discussReply.setType(item.getDoid());
		// The reply-target fields are filled only when the comment answers a specific user; a
		// top-level comment leaves them unset.
		if (replyToUser != null) {
			discussReply.setReplyUid(Integer.parseInt(replyToUser.getUid()));
			discussReply.setReplyGender(Integer.parseInt(replyToUser.getGender()));
			discussReply.setReplyUsername(replyToUser.getNickname());
			discussReply.setReplyNote(replyToUser.getNote());
			discussReply.setReplyThumb(replyToUser.getThumb());
		}
		item.getComments().add(discussReply);
		dynamicAdapter.notifyDataSetChanged();
		ChatDatabaseManager.getInstance().saveDynamicComment(discussReply);
		ChatDatabaseManager.getInstance().changeDynamicReplyNum(
				discussReply.getType() + "", true);

		// shouldNotify is a Boolean object, so a null value throws NullPointerException when
		// unboxed here.
		if (shouldNotify) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("comment", discussReply);
			AppUtils.startService(getActivity(),
					"com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment", bundle);
		}

	}

	/**
	 * Shows the banner views, rebuilds both lists and the adapter from the array, then either
	 * hides everything (empty or null input), starts auto-scroll (two or more entries) or shows a
	 * single static picture.
	 */
	void loadBanner(JSONArray bannerArray) {
		if (bannerClosed) {
			return;
		}

		// The views are made visible before the entries are checked; the empty case below hides
		// them again.
		if (bannerPager.getVisibility() == View.GONE) {
			bannerPager.setVisibility(View.VISIBLE);
		}
		if (bannerCloseButton.getVisibility() == View.GONE) {
			bannerCloseButton.setVisibility(View.VISIBLE);
		}
		if (bannerContainer.getVisibility() == View.GONE) {
			bannerContainer.setVisibility(View.VISIBLE);
		}
		bannerPics = new ArrayList();
		bannerUrls = new ArrayList();

		if (bannerArray != null) {
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject object = bannerArray.optJSONObject(i);
				bannerPics.add(object.optString("pic"));
				bannerUrls.add(object.optString("url"));
			}
		}
		bannerAdapter = new ShopActivityImageAdapter(getFragmentManager(),
				bannerPics, bannerUrls);

		// The adapter is set even for an empty array, so the pager never keeps an adapter from an
		// earlier call.
		bannerPager.setAdapter(bannerAdapter);
		if (bannerArray == null || bannerArray.length() == 0) {
			bannerCloseButton.setVisibility(View.GONE);
			bannerPager.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);
			bannerContainer.setVisibility(View.GONE);
			stopBanner();
			return;
		}
		// Any running task is cancelled before the new one is scheduled, so repeated loads leave
		// only one auto-scroll task; the Timer itself is reused if it exists. The first scroll
		// comes 30 s after scheduling, then every 30 s.
		if (bannerPics.size() > 1) {
			bannerIndicator.setVisibility(View.VISIBLE);
			bannerIndicator.setViewPager(bannerPager);
			if (bannerTimer != null) {
				if (bannerTask != null) {
					bannerTask.cancel();
					bannerTask = null;
				}
			} else {
				bannerTimer = new Timer();
			}
			bannerTask = new BannerAutoScrollTask2(this);
			bannerTimer.schedule(bannerTask, 30 * 1000, 30 * 1000);
		} else {
			// With exactly one picture the indicator is hidden and no timer runs.
			bannerIndicator.setVisibility(View.GONE);
			stopBanner();
		}

	}

	/**
	 * Rewrites only the "fav" field inside the item's stored JSON string, as "1" or "0"; any
	 * exception, including a bad position, is printed and the item is left unchanged.
	 */
	void updateFavorite(boolean isFavorite, int position) {
		try {
			JSONObject object = new JSONObject(
					((FeedItem) dynamicList.get(position)).getJson());
			if (isFavorite) {
				object.put("fav", "1");
			} else {
				object.put("fav", "0");
			}
			((FeedItem) dynamicList.get(position)).setJson(object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求首页社交、兴趣圈、活动数据
	 */
	private void requestHomeSections() {
		// Three independent requests, each with its own callback, so their results can arrive and
		// be applied in any order.
		JSONObject params = NetRequest.getInstance().buildParams("home", "social",
				NextApplication.currentUser.getToken(), null);
		NetRequest.getInstance().request(params, new FriendListCallback(this));

		JSONObject groupParams = NetRequest.getInstance().buildParams("home", "group",
				NextApplication.currentUser.getToken(), null);
		NetRequest.getInstance().request(groupParams, new GroupInfoCallback(this));

		JSONObject activityParams = NetRequest.getInstance().buildParams("home",
				"activity", NextApplication.currentUser.getToken(), null);
		NetRequest.getInstance().request(activityParams, new ActivityInfoCallback(this));
	}

	// 将json数据解析成FeedItem
	void parseDynamics(JSONArray dataArray) {
		if (dataArray != null) {
			for (int i = 0; i < dataArray.length(); i++) {
				FeedItem item = new FeedItem().parseJson(dataArray.optJSONObject(i));
				dynamicList.add(item);
			}
		}
	}

	/**
	 * Changes only the item's stored JSON: sets "praise" and copies the item's current
	 * getPraiseNum() into "praisenum" without changing the count itself. A like appends an entry
	 * for the current user to "support_list"; an unlike rebuilds the list without every entry
	 * whose uid matches the current user, e.g. uids [5, 7, 5] with current uid 5 become [7].
	 */
	final void updatePraise(boolean isPraise, int position) {
		if (isPraise) {
			try {
				JSONObject object = new JSONObject(
						((FeedItem) dynamicList.get(position)).getJson());
				object.put("praise", "1");
				object.put("praisenum",
						((FeedItem) dynamicList.get(position)).getPraiseNum()
								+ "");
				JSONArray supportListArray = object
						.optJSONArray("support_list");
				JSONObject selfObject = new JSONObject();
				selfObject.put("uid", NextApplication.currentUser.getUid());
				selfObject.put("username",
						NextApplication.currentUser.getNickname());
				selfObject.put("note",
						NextApplication.currentUser.getNote());
				selfObject.put("gender",
						NextApplication.currentUser.getGender());
				selfObject.put(
						"dateline",
						(System.currentTimeMillis() / 1000)
								+ "");
				selfObject.put("pic",
						NextApplication.currentUser.getPic());
				selfObject.put("thumb",
						NextApplication.currentUser.getThumb());
				selfObject.put("friend_log", "-1");
				// If the JSON has no "support_list", optJSONArray returns null and this call
				// throws; the catch below prints it and the item keeps its old JSON.
				supportListArray.put(selfObject);
				object.put("support_list", supportListArray);
				((FeedItem) dynamicList.get(position)).setJson(object
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject object = new JSONObject(
						((FeedItem) dynamicList.get(position)).getJson());
				object.put("praise", "0");
				object.put("praisenum",
						((FeedItem) dynamicList.get(position)).getPraiseNum()
								+ "");
				JSONArray supportListArray = object
						.optJSONArray("support_list");
				List newArray = new ArrayList();
				int len = supportListArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject sObject = supportListArray.optJSONObject(i);
					if (!NextApplication.currentUser.getUid()
							.equals(sObject.optString("uid"))) {
						newArray.add(sObject);
					}
				}
				object.put("support_list", new JSONArray(newArray));
				((FeedItem) dynamicList.get(position)).setJson(object
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求Banner 数据
	 */
	private void requestBanner() {
		// Unlike the section requests, the banner request also sends the user's uid.
		Map id = new HashMap();
		id.put("uid", NextApplication.currentUser.getUid());
		JSONObject params = NetRequest.getInstance().buildParams("home", "banner",
				NextApplication.currentUser.getToken(), id);
		NetRequest.getInstance().request(params, new BannerCallback(this));
	}

	/**
	 * 请求动态列表数据
	 * 
	 * @param page
	 */
	final void requestDynamics(int page) {
		// Drops any call made while a request is in flight, so a load-more fired during a refresh
		// does not send a second request.
		if (!isLoadingDynamic) {
			isLoadingDynamic = true;
			currentPage = page;
			Map id = new HashMap();
			id.put("uid", NextApplication.currentUser.getUid());
			id.put("page", page + "");
			JSONObject params = NetRequest.getInstance().buildParams("home",
					"dynamic", NextApplication.currentUser.getToken(), id);
			NetRequest.getInstance().request(params, new DynamicListCallback(this));
		}
	}

	/**
	 * A pull refreshes every data source at once: banner, the three home sections, and the feed
	 * from page 1.
	 */
	@Override
	public void onRefresh() {
		requestBanner();
		requestHomeSections();
		requestDynamics(1);
	}

	/**
	 * 展示分享选择
	 */
	private void showShareDialog(int position) {
		// Offers three share targets; the chosen one is handled by a DynamicActionHandler that
		// holds the tapped item.
		FeedItem feedItem = (FeedItem) dynamicList.get(position);
		ArrayList shareList = new ArrayList();
		shareList.add(new ShareItem(getString(R.string.weixin_friends),
				R.drawable.wechat_new));
		shareList.add(new ShareItem(getString(R.string.dating_card_pyq),
				R.drawable.pengyouquan_new));
		shareList.add(new ShareItem(getString(R.string.qq_friends),
				R.drawable.shared_to_qq_new));
		AudioDialogView.showShareGrid(getActivity(), new DynamicActionHandler(
				this, feedItem), shareList);
	}

	/**
	 * supportDynamic, cancelSupportDynamic, collectDynamic and discollectDynamic follow one
	 * pattern: send uid and doid to a "dynamic" action and give the callback the item object
	 * itself, so the reply can update it even if list positions shift.
	 */
	private void supportDynamic(int position) {
		FeedItem item = (FeedItem) dynamicList.get(position);
		Map id = new HashMap();
		id.put("uid", NextApplication.currentUser.getUid());
		id.put("doid", item.getDoid() + "");
		JSONObject params = NetRequest.getInstance().buildParams("dynamic",
				"support", NextApplication.currentUser.getToken(), id);
		NetRequest.getInstance().request(params, new LikeAddCallback(
				this, item));
	}

	private void cancelSupportDynamic(int position) {
		FeedItem item = (FeedItem) dynamicList.get(position);
		Map id = new HashMap();
		id.put("uid", NextApplication.currentUser.getUid());
		id.put("doid", item.getDoid() + "");
		JSONObject params = NetRequest.getInstance().buildParams("dynamic",
				"cancel_support", NextApplication.currentUser.getToken(), id);
		NetRequest.getInstance().request(params, new LikeRemoveCallback(
				this, item));
	}

	public void collectDynamic(int position) {
		FeedItem item = (FeedItem) dynamicList.get(position);
		Map id = new HashMap();
		id.put("uid", NextApplication.currentUser.getUid());
		id.put("doid", item.getDoid() + "");
		JSONObject params = NetRequest.getInstance().buildParams("dynamic",
				"collect", NextApplication.currentUser.getToken(), id);
		NetRequest.getInstance().request(params,
				new LikeStateAddCallback(this, item));
	}

	public void discollectDynamic(int position) {
		FeedItem item = (FeedItem) dynamicList.get(position);
		Map id = new HashMap();
		id.put("uid", NextApplication.currentUser.getUid());
		id.put("doid", item.getDoid() + "");
		JSONObject params = NetRequest.getInstance().buildParams("dynamic",
				"discollect", NextApplication.currentUser.getToken(), id);
		NetRequest.getInstance().request(params,
				new LikeStateRemoveCallback(this, item));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.banner:// banner
			// Opens the URL for the page currently shown; an empty URL for that entry does
			// nothing.
			if (!TextUtils.isEmpty((CharSequence) bannerUrls.get(bannerPager
					.getCurrentItem()))) {
				AppUtils.openUrl(
						(String) bannerUrls.get(bannerPager.getCurrentItem()),
						getActivity());
			}

			break;
		case R.id.banner_close:
			// Closing hides every banner part and sets bannerClosed, so later loadBanner calls
			// return early and the banner does not come back.
			bannerCloseButton.setVisibility(View.GONE);
			bannerPager.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);
			bannerContainer.setVisibility(View.GONE);
			bannerClosed = true;
			stopBanner();

			break;
		case R.id.socialRela:
			startActivity(new Intent(getActivity(), SocialCircleUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case R.id.interestGroupRela:
			startActivity(new Intent(getActivity(), GroupRecommendUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case R.id.inviteActivityRela:
			startActivity(new Intent(getActivity(), NearbyInviteUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case R.id.howBuild:
			if (getActivity() != null) {
				showToast("H5链接还未提供");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one requested; requestDynamics ignores the call while a
		// load is running.
		if (dynamicList != null) {
			requestDynamics(currentPage + 1);
		}
	}

	/**
	 * 销毁动作
	 */
	@Override
	public void onDestroy() {
		Logger.debug("KKK", "MainYueNiFragment UI onDestroy ");
		super.onDestroy();
		// Stops the timer so the auto-scroll task no longer fires after the fragment is gone.
		stopBanner();

		// Both receivers are unregistered only when the fragment is still attached to an activity.
		if (getActivity() != null) {
			getActivity().unregisterReceiver(dynamicReceiver);
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(localReceiver);
		}
	}

	/** Cancels the banner's auto-scroll and drops its timer (a later banner load makes a new one). */
	private void stopBanner() {
		// The task is cancelled before the Timer, and both fields are set to null so loadBanner
		// creates a new Timer next time.
		if (bannerTask != null) {
			bannerTask.cancel();
			bannerTask = null;
		}
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}

	/**
	 * 动态操作：1 点赞/取消点赞，2 分享，3 收藏/取消收藏
	 */
	@Override
	public void onPositionChanged(int position, int data) {
		// The parameter named position carries the action code and data carries the list index,
		// e.g. (1, 4) toggles the like on the fifth item according to its isPraised() state.
		FeedItem feedItem = (FeedItem) dynamicList.get(data);
		switch (position) {
		case 1:
			if (feedItem.isPraised()) {
				cancelSupportDynamic(data);
			} else {
				supportDynamic(data);
			}
			break;
		case 3:
			if (feedItem.isFavored()) {
				discollectDynamic(data);
			} else {
				collectDynamic(data);
			}
			break;
		case 2: {
			showShareDialog(data);
			break;
		}
		default:
			break;
		}
	}
}
