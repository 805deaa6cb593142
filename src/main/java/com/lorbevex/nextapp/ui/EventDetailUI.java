/*
 * Shows the detail screen of one activity identified by the "tid" extra. initData registers a
 * scene broadcast receiver, builds the seven reminder options and requests the detail; onSuccess
 * parses the reply into event, switches owner or guest controls and calls fillDetailViews to fill
 * the layout. onError and setErrorState swap between the scroll view and a retry icon whose click
 * reloads the detail. Changes to end time or custom place are sent through submitActivityChange.
 * The reminder is an AlarmManager broadcast whose option index and time are stored in the
 * "userinfo" preferences under keys built from the current uid and the event id, and initListeners
 * reads those keys back.
 */
package com.lorbevex.nextapp.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChoiceListAdapter;
import com.lorbevex.nextapp.adapter.InviteAdapter;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;
import com.lorbevex.nextapp.receiver.CallAlarm;
import com.lorbevex.nextapp.ui.share.DateTimeListener;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.group.CreateDynamicGroupActivityUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ActivityEntry;
import com.lorbevex.nextapp.model.OptionItem;
import com.lorbevex.nextapp.model.ActivityUser;
import com.lorbevex.nextapp.model.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

/**
 * Acts as its own ResponseCallback for the detail request, so onRequestStart, onSuccess and
 * onError below receive that result. It is the DateTimeListener that DateTimePicker calls back
 * through onTimePicked, and the IWXAPIEventHandler whose onReq and onResp take share results.
 */
public class EventDetailUI extends BaseFragmentActivity implements
		ResponseCallback, DateTimeListener, IWXAPIEventHandler {

	/**
	 * Read from the "tid" extra and left at 0 when the intent has no extras. It is sent with every
	 * request, forms part of each reminder preference key, and is the PendingIntent request code
	 * that keeps one alarm per event.
	 */
	int eventId;
	/**
	 * Stays null until the first onSuccess and is replaced by a freshly parsed entry on each
	 * reload, so methods that read it assume a detail has already loaded.
	 */
	ActivityEntry event;

	ImageView avatar;
	private TextView nickname, work;
	private GridView inviteGrid, applyGrid;
	private InviteAdapter inviteAdapter;
	InviteAdapter applyAdapter;
	private Animation rotateAnim;

	private TextView emptyText;
	TextView guest, inviteTime, shopInfo, shopPrice, addressEdit, sceneName,
			joinText;
	private TextView inviteStatus, inviteMsg, inviteTimeModified,
			addressModified, guestModified, inviteContent, helpContent,
			countBottom;
	private ImageView shareButton = null, emptyIcon, inviteTimeEdit, guestEdit;
	ImageView shopIcon, joinImage, helpAvatar, thirdAvatar, inviteAvatar;
	AlwaysMarqueeTextView address;
	private LinearLayout workLayout, bottomLayout, otherLayout, normalLayout,
			helpLayout;
	LinearLayout notifyLayout, addressLayout, shopLayout;
	private ScrollView scrollView;
	private RelativeLayout emptyLayout, chatLayout = null,
			shopDetailLayout = null, datingLayout;
	RelativeLayout joinLayout = null;

	private TextView notifyChoice, thirdName, helpName, inviteName;
	SwitchButton activityOnSwitch, signSwitch;
	StringBuffer tempBuffer = new StringBuffer();
	DateTimePicker timeClickListener;
	ChoiceListAdapter notifyAdapter;
	/**
	 * Seven reminder options built in initData; each position matches the remind type value 0 to 6
	 * that setReminder stores and initListeners turns back into a label.
	 */
	List<OptionItem> notifyOptions = new ArrayList<OptionItem>();
	List inviteList, applyList; // 邀请/报名的人列表
	/**
	 * Indexed directly by event.getGuest() in fillDetailViews; an index outside the array falls
	 * back to the "no guest chosen" text.
	 */
	String[] guestOptions;
	private String[] statusOptions; // 聚会状态列表
	String guestText = ""; // 邀请人数样式
	/**
	 * At most one loading dialog is kept: submitActivityChange dismisses any previous one before
	 * it shows a new one.
	 */
	Dialog loadingDialog;
	/**
	 * These three share values are set by shareToContacts before the contact picker opens, and
	 * onActivityResult reads them when it sends the share message.
	 */
	private String shareText = "";
	private String shareImageUrl = "";
	private String shareUrl = "";
	private FrameLayout detailBg;

	/**
	 * When true, initData hides the bottom action bar. onSuccess sets that bar's visibility again
	 * for every loaded event, so the flag only holds until the detail arrives.
	 */
	private boolean isLauncher = false;
	private IWXAPI wxApi = null;
	private WXUtils wxUtils = null;
	ShareManager wxEntryHelper = null;

	@Override
	protected void initLayout() {
		setContentView(R.layout.event_detail_layout);
		// Other dating screens are finished and the shared dating state is reset before the extras
		// are read, so state left by an earlier flow does not carry into this screen.
		DatingUtils.getInstance().finishActivities();
		DatingUtils.getInstance().reset();
		// Both checks are needed because getExtras() returns null when the intent carries no
		// extras. In that case eventId stays 0 and isLauncher stays false.
		if (getIntent() != null && getIntent().getExtras() != null) {
			eventId = getIntent().getExtras().getInt("tid");
			isLauncher = getIntent().getExtras().getBoolean("isLauncher");
		}
	}

	@Override
	protected void initViews() {
		normalLayout = (LinearLayout) findViewById(R.id.event_normal_bg);
		datingLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_bg);
		shopDetailLayout = (RelativeLayout) findViewById(R.id.toShopDetail);
		shareButton = (ImageView) findViewById(R.id.detail_set);
		shareButton.setImageResource(R.drawable.shareicon);
		shareButton.setVisibility(View.GONE);
		bottomLayout = (LinearLayout) findViewById(R.id.event_bottom_bg);
		joinLayout = (RelativeLayout) findViewById(R.id.join_bg);
		scrollView = (ScrollView) findViewById(R.id.event_detail_scroll);
		avatar = (ImageView) findViewById(R.id.event_detail_avatar);
		nickname = (TextView) findViewById(R.id.event_detail_nickname);
		work = (TextView) findViewById(R.id.event_detail_work);
		workLayout = (LinearLayout) findViewById(R.id.event_detail_work_bg);
		thirdAvatar = (ImageView) findViewById(R.id.help_dating_third_avatar);
		helpAvatar = (ImageView) findViewById(R.id.help_dating_help_avatar);
		inviteAvatar = (ImageView) findViewById(R.id.help_dating_invite_avatar);
		thirdName = (TextView) findViewById(R.id.help_dating_third_name);
		helpName = (TextView) findViewById(R.id.help_dating_help_name);
		inviteName = (TextView) findViewById(R.id.help_dating_invite_name);
		countBottom = (TextView) findViewById(R.id.activity_count_bottom);
		guest = (TextView) findViewById(R.id.event_detail_guest);
		inviteStatus = (TextView) findViewById(R.id.event_detail_invite_status);
		inviteMsg = (TextView) findViewById(R.id.event_detail_invite_msg);
		address = (AlwaysMarqueeTextView) findViewById(R.id.event_detail_address);
		addressLayout = (LinearLayout) findViewById(R.id.event_detail_address_bg);
		shopIcon = (ImageView) findViewById(R.id.event_detail_shop_icon);
		inviteTime = (TextView) findViewById(R.id.event_detail_invite_time);
		shopInfo = (TextView) findViewById(R.id.event_detail_shop_info);
		shopPrice = (TextView) findViewById(R.id.event_detail_shop_price);
		inviteGrid = (GridView) findViewById(R.id.event_detail_invite_grid);
		applyGrid = (GridView) findViewById(R.id.event_detail_apply_grid);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		activityOnSwitch = (SwitchButton) findViewById(R.id.activity_on);
		signSwitch = (SwitchButton) findViewById(R.id.activity_sign);
		notifyLayout = (LinearLayout) findViewById(R.id.activity_notify_bg);
		notifyChoice = (TextView) findViewById(R.id.activity_notify_choice);
		inviteTimeModified = (TextView) findViewById(R.id.event_detail_invite_time_modified);
		addressModified = (TextView) findViewById(R.id.event_detail_address_modified);
		guestModified = (TextView) findViewById(R.id.event_detail_guest_modified);
		inviteTimeEdit = (ImageView) findViewById(R.id.event_detail_invite_time_edit);
		addressEdit = (TextView) findViewById(R.id.event_detail_address_edit);
		guestEdit = (ImageView) findViewById(R.id.event_detail_guest_edit);
		inviteContent = (TextView) findViewById(R.id.event_detail_invite_content);
		shopLayout = (LinearLayout) findViewById(R.id.event_detail_shop_bg);
		sceneName = (TextView) findViewById(R.id.event_detail_scenename);
		joinText = (TextView) findViewById(R.id.join_text);
		joinImage = (ImageView) findViewById(R.id.join_image);
		otherLayout = (LinearLayout) findViewById(R.id.event_other_bg);
		detailBg = (FrameLayout) findViewById(R.id.event_detail_bg);
		helpLayout=(LinearLayout) findViewById(R.id.event_detail_help_bg);
		helpContent=(TextView) findViewById(R.id.event_detail_help_content);
	}

	@Override
	protected void initListeners() {
		emptyIcon.setOnClickListener(this);
		avatar.setOnClickListener(new AvatarClickListener(this));
		helpAvatar.setOnClickListener(new OrganizerClickListener(this));
		thirdAvatar.setOnClickListener(new HostClickListener(this));
		inviteAvatar.setOnClickListener(new FirstGuestClickListener(this));
		address.setOnClickListener(new LocationClickListener(this));
		chatLayout.setOnClickListener(new UserProfileClickListener(this));
		shopDetailLayout.setOnClickListener(new ShopClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		inviteGrid.setOnItemClickListener(new InviteItemClickListener(this));
		applyGrid.setOnItemClickListener(new GuestItemClickListener(this));
		// The reminder keys have the form uid + "_" + eventId + "_id" or "_type". For uid "42" and
		// event 7 they are "42_7_id" and "42_7_type", the same keys setReminder writes.
		String remind_id = PrefsHelper.getString(EventDetailUI.this, "userinfo",
				NextApplication.currentUser.getUid() + "_" + eventId + "_id");
		String remind_type = PrefsHelper.getString(EventDetailUI.this, "userinfo",
				NextApplication.currentUser.getUid() + "_" + eventId + "_type");
		// No reminder counts as saved unless the stored id equals this event id and a type is
		// present. Otherwise a click on the choice text is handled by ReloadClickListener.
		if (!TextUtils.equals(String.valueOf(eventId), remind_id)
				|| TextUtils.isEmpty(remind_type)) {
			notifyChoice
					.setOnClickListener(new ReloadClickListener(EventDetailUI.this));
		} else {
			// A stored type from 0 to 6 picks the matching label, in the same order as
			// notifyOptions. A number outside that range keeps the layout's default text. On this
			// path no click listener is attached, so a saved reminder cannot be reopened from
			// here.
			int remind = 0;
			try {
				remind = Integer.parseInt(remind_type);
				if (remind == 0) {
					notifyChoice.setText("结束前5分钟");
				} else if (remind == 1) {
					notifyChoice.setText("结束前半小时");
				} else if (remind == 2) {
					notifyChoice.setText("结束前1小时");
				} else if (remind == 3) {
					notifyChoice.setText("结束前2小时");
				} else if (remind == 4) {
					notifyChoice.setText("结束前1天");
				} else if (remind == 5) {
					notifyChoice.setText("结束前2天");
				} else if (remind == 6) {
					notifyChoice.setText("结束前1周");
				}
			} catch (NumberFormatException e) {
				// A type that does not parse as an integer counts as unusable, and a click on the
				// choice text is handled by RetryClickListener.
				e.printStackTrace();
				notifyChoice
						.setOnClickListener(new RetryClickListener(EventDetailUI.this));
			}
		}
		// The picker writes the chosen time into inviteTime and then calls onTimePicked on this
		// activity, which submits the new end time.
		timeClickListener = new DateTimePicker(inviteTime, EventDetailUI.this,
				this);
		inviteTimeEdit.setOnClickListener(timeClickListener);
		addressEdit.setOnClickListener(new SceneDialogClickListener(this));
		guestEdit.setOnClickListener(new InviteDialogClickListener(this));
	}

	@Override
	protected void initData() {
		// Both scene actions go to one receiver. It must be registered here and is unregistered in
		// onDestroy, so it does not outlive the activity.
		IntentFilter intentFilter = new IntentFilter("sence_broad_cast_action");
		intentFilter.addAction("custom_sence_broad_cast_action");
		LocalBroadcastManager.getInstance(EventDetailUI.this).registerReceiver(
				refreshReceiver, intentFilter);
		
		// The "modifytype" extra marks which fields changed. 1 means time, 2 place, 3 guest count,
		// 4 time and place, 5 time and guests, 6 place and guests, and 7 all three. 0 or any other
		// value marks nothing.
		int flag = getIntent().getIntExtra("modifytype", 0);
		switch (flag) {
		case 1:// 时间
			inviteTimeModified.setVisibility(View.VISIBLE);
			break;
		case 2:// 地点
			addressModified.setVisibility(View.VISIBLE);
			break;
		case 3:// 邀请人数
			guestModified.setVisibility(View.VISIBLE);
			break;
		case 4:// 时间地点
			inviteTimeModified.setVisibility(View.VISIBLE);
			addressModified.setVisibility(View.VISIBLE);
			break;
		case 5:// 时间人数
			inviteTimeModified.setVisibility(View.VISIBLE);
			guestModified.setVisibility(View.VISIBLE);
			break;
		case 6:// 地点人数
			addressModified.setVisibility(View.VISIBLE);
			guestModified.setVisibility(View.VISIBLE);
			break;
		case 7:// 地点人数时间
			inviteTimeModified.setVisibility(View.VISIBLE);
			addressModified.setVisibility(View.VISIBLE);
			guestModified.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// The detail stays hidden until a successful load. setErrorState(false) or fillDetailViews
		// makes it visible again.
		scrollView.setVisibility(View.GONE);
		guestOptions = getResources().getStringArray(
				R.array.nearby_invite_guest);
		statusOptions = getResources().getStringArray(
				R.array.event_detail_status);

		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		wxEntryHelper = ShareManager.getInstance();
		// The launching intent is passed to the WeChat API so that a share result carried in it
		// reaches the share manager's handler. onNewIntent does the same for later intents.
		wxApi.handleIntent(getIntent(), wxEntryHelper.getWxEventHandler());
		joinLayout.setOnClickListener(this);
		if (isLauncher) {
			bottomLayout.setVisibility(View.GONE);
		}
		// 邀请列表 申请列表
		inviteAdapter = new InviteAdapter(inviteList, this, 0);
		applyAdapter = new InviteAdapter(inviteList, this, 0);
		inviteGrid.setAdapter(inviteAdapter);
		applyGrid.setAdapter(applyAdapter);
		// Builds seven options in the same order as the remind type values. Only option 0 starts
		// enabled, so it is the default choice until the dialog changes the flags.
		for (int i = 0; i < 7; i++) {
			OptionItem opt = new OptionItem();
			if (i == 0) {
				opt.setTitle("结束前5分钟");
				opt.setEnabled(true);
			} else if (i == 1) {
				opt.setTitle("结束前半小时");
				opt.setEnabled(false);
			} else if (i == 2) {
				opt.setTitle("结束前1小时");
				opt.setEnabled(false);
			} else if (i == 3) {
				opt.setTitle("结束前2小时");
				opt.setEnabled(false);
			} else if (i == 4) {
				opt.setTitle("结束前1天");
				opt.setEnabled(false);
			} else if (i == 5) {
				opt.setTitle("结束前2天");
				opt.setEnabled(false);
			} else if (i == 6) {
				opt.setTitle("结束前1周");
				opt.setEnabled(false);
			}
			notifyOptions.add(opt);
		}
		// The dialog adapter shares the notifyOptions list, and SelectionChangeListener is told
		// when a selection changes. setReminder reads the enabled flags from that same list
		// afterwards.
		notifyAdapter = new ChoiceListAdapter(EventDetailUI.this,
				notifyOptions, new SelectionChangeListener(EventDetailUI.this));
		showLoadingAnimation();
		// The retry layout is set up before the first request and then hidden by a successful
		// load. emptyText is made invisible straight away so that only the spinning icon shows
		// while loading.
		setErrorState(true); // 预置为出错状态，重新加载成功后隐藏
		emptyText.setVisibility(View.INVISIBLE);
		loadActivityDetail();
	}

	@Override
	public void onRequestStart() {
		// Retry taps are blocked while a request is in flight. onSuccess and onError enable the
		// icon again.
		emptyIcon.setEnabled(false);
	}

	/** 修改约会聚会提醒时间 */
	final void setReminder() {
		// The choice text gets no click listener once a reminder is set, the same as when
		// initListeners finds a stored reminder.
		notifyChoice.setOnClickListener(null);
		long remindTime = Calendar.getInstance().getTimeInMillis() - 1000;
		int index = 0;
		// The first enabled option wins. If none is enabled, index stays 0 and the five-minute
		// offset applies.
		for (int i = 0; i < notifyOptions.size(); i++) {
			OptionItem opt = (OptionItem) notifyOptions.get(i);
			if (opt.isEnabled()) {
				notifyChoice.setText(opt.getTitle());
				index = i;
				break;
			}
		}
		// Each offset is taken away from the end time, which is in seconds and turned into
		// milliseconds. Example: end time 1,000,000 s gives 1,000,000,000 ms. Index 0 subtracts
		// 300,000, giving 999,700,000, and index 4 subtracts 86,400,000. The day-based offsets use
		// a long literal.
		if (index == 0) {
			remindTime = event.getEndTime() * 1000L - 1 * 5 * 60 * 1000;
		} else if (index == 1) {
			remindTime = event.getEndTime() * 1000L - 1 * 30 * 60 * 1000;
		} else if (index == 2) {
			remindTime = event.getEndTime() * 1000L - 1 * 60 * 60 * 1000;
		} else if (index == 3) {
			remindTime = event.getEndTime() * 1000L - 2 * 60 * 60 * 1000;
		} else if (index == 4) {
			remindTime = event.getEndTime() * 1000L - 24 * 60 * 60 * 1000l;
		} else if (index == 5) {
			remindTime = event.getEndTime() * 1000L - 24 * 2 * 60 * 60 * 1000l;
		} else if (index == 6) {
			remindTime = event.getEndTime() * 1000L - 24 * 7 * 60 * 60 * 1000l;
		}
		new StringBuffer().append(NextApplication.currentUser.getUid()).append(eventId);
		Intent intent = new Intent(EventDetailUI.this, CallAlarm.class)
				.putExtra(
						"notifyid",
						NextApplication.currentUser.getUid() + "_" + eventId + "_id");
		// The same request code (eventId) and FLAG_UPDATE_CURRENT yield a matching PendingIntent
		// each time. Cancelling it first and then setting it leaves a single alarm per event,
		// which fires at wall-clock time and wakes the device.
		PendingIntent sender = PendingIntent.getBroadcast(EventDetailUI.this,
				eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		am.cancel(sender);

		am.set(AlarmManager.RTC_WAKEUP, remindTime, sender);

		// The id, option index and alarm time are saved under the keys initListeners reads. The
		// stored index is what turns back into a label on the next visit.
		PrefsHelper.putString(EventDetailUI.this, "userinfo", NextApplication.currentUser.getUid()
				+ "_" + eventId + "_id", String.valueOf(eventId));

		PrefsHelper.putString(EventDetailUI.this, "userinfo", NextApplication.currentUser.getUid()
				+ "_" + eventId + "_type", String.valueOf(index));

		PrefsHelper.putString(EventDetailUI.this, "userinfo", NextApplication.currentUser.getUid()
				+ "_" + eventId + "_time", String.valueOf(remindTime));
		ToastHelper.show(EventDetailUI.this,
				getString(R.string.event_notify_setting_ok));
	}

	/** 显示加载动画 */
	private void showLoadingAnimation() {
		// loadAnimation is called again on each call, and the newly loaded animation replaces
		// rotateAnim. The linear interpolator keeps the spin at an even speed.
		if (emptyIcon != null) {
			emptyIcon.setVisibility(View.VISIBLE);
			rotateAnim = AnimationUtils.loadAnimation(EventDetailUI.this,
					R.anim.refrush_rotate_anim);
			LinearInterpolator lir = new LinearInterpolator();
			rotateAnim.setInterpolator(lir);
			emptyIcon.startAnimation(rotateAnim);
		}
	}

	/**
	 * The animation is cleared from the view and also cancelled, and the icon is hidden.
	 * setErrorState(true) may show the icon again afterwards.
	 */
	private void hideLoadingAnimation() {
		emptyIcon.clearAnimation();
		emptyIcon.setVisibility(View.GONE);
		if (rotateAnim != null) {
			rotateAnim.cancel();
		}
	}

	void loadActivityDetail() {
		// 获取屏幕分辨率
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put("tid", String.valueOf(eventId));
		kvs.put("uid", NextApplication.currentUser.getUid());
		// The screen size is sent as "width*height", for example "1080*1920".
		kvs.put("resolution", String.valueOf(widthPixels) + "*"
				+ String.valueOf(heightPixels));

		JSONObject js = NetRequest
				.getInstance()
				.buildParams("activity", "actdetail",
						NextApplication.currentUser.getToken(), kvs);
		// This activity is passed as the callback, so the reply arrives in onRequestStart,
		// onSuccess or onError.
		NetRequest.getInstance().request(js, this);
	}

	@Override
	public void onTimePicked() {
		// Change type 0 only reads the end time that DateTimePicker stored, so every other
		// argument is left empty.
		submitActivityChange(0, 0, null, null, null, null, null, 0, 0, 0);
	}

	final void shareToDynamic() {
		Intent intent = new Intent(EventDetailUI.this,
				CreateDynamicGroupActivityUI.class);
		// The target screen gets the event id as a string, share type 2, the event message as its
		// title (empty when there is no message) and the place thumbnail.
		intent.putExtra("id", String.valueOf(eventId));
		intent.putExtra("shareType", 2);
		if (event != null && !TextUtils.isEmpty(event.getMessage())) {
			intent.putExtra("title", event.getMessage());
		} else {
			intent.putExtra("title", "");
		}
		intent.putExtra("thumb", event.getPlace().getThumb());
		startActivity(intent);
		AppUtils.applyTransition(this, false);
	}

	/** 更新活动信息 */
	final void submitActivityChange(final int changed, int category,
			String sence, String shop_id, String shop_addr, String subject,
			String content, double lat, double lon, int guest) {

		// The previous dialog is dismissed before a new one is created. The new dialog cannot be
		// cancelled, so the user waits for EventModifyCallback.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogs.show(EventDetailUI.this, null, null);
		loadingDialog.setCancelable(false);
		Map<String, String> params = new HashMap<String, String>();
		// changed selects the fields sent. 0 sends the end time, 1 a shop scene (scenetype "0"), 2
		// a custom place with coordinates (scenetype "1"), and any other value the guest count.
		if (changed == 0) {
			long stopTime = DateTimePicker.stopTimeToServer;
			// The picker value is in milliseconds and the server gets seconds. For example,
			// 1,700,000,000,000 becomes "1700000000".
			params.put("endtime", String.valueOf(stopTime / 1000));
		} else if (changed == 1) {
			params.put("shop_id", shop_id);
			params.put("category", String.valueOf(category));
			params.put("scenetype", "0");
		} else if (changed == 2) {
			params.put("address", sence);
			params.put("scenename", shop_addr);
			params.put("active_lat", String.valueOf(lat));
			params.put("active_lng", String.valueOf(lon));
			params.put("scenetype", "1");
		} else {
			params.put("guest", String.valueOf(guest));
		}
		// tid and uid are added for every change type, after the branch.
		params.put("tid", String.valueOf(eventId));
		params.put("uid", NextApplication.currentUser.getUid());
		final JSONObject js = apiClient.buildParams("activity",
				"compile", NextApplication.currentUser.getToken(), params);
		// The callback receives every submitted value together with the change type.
		apiClient.request(js, new EventModifyCallback(EventDetailUI.this,
				changed, subject, shop_addr, sence, content, shop_id, category,
				lat, lon, guest));
	}

	final void refreshStatusText() {
		// Status 1 selects statusOptions[1]; any other status selects statusOptions[0].
		String status = event.getStatus() == 1 ? statusOptions[1]
				: statusOptions[0];
		inviteStatus.setText(status);
	}

	/** 显示关于聚会邀请的详情 */
	private void fillDetailViews() {
		// Type 1 uses the three-person help layout and hides the normal one, the bottom bar, the
		// share button and the extra section. Any other type uses the normal layout.
		if(event.getType()==1){
			AppUtils.setDrawable(EventDetailUI.this,R.drawable.help_dating_header_bg, findViewById(R.id.eventHeaderBg));
			bottomLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.GONE);
			datingLayout.setVisibility(View.VISIBLE);
			setTitleText(getString(R.string.event_help_detail_title));
			shareButton.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
			// The center user sees no help notice. Edit icons appear only when the event is
			// editable and getExpired() is 1.
			if(event.getCenterUser().getUid().equals(NextApplication.currentUser.getUid())){
				helpLayout.setVisibility(View.GONE);
				if (event.isEdit() && event.getExpired() == 1) {
					inviteTimeEdit.setVisibility(View.VISIBLE);
					addressEdit.setVisibility(View.VISIBLE);
					guestEdit.setVisibility(View.VISIBLE);
				}

			}else{
				ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.main_tab_text_blue));
				if (event.isEdit() && event.getExpired() == 1) {
					// Others get the edit icons only if they are the event user or the first
					// invitee. This branch and the lines after it read getInvitations().get(0), so
					// a type-1 event needs at least one invitation.
					if (NextApplication.currentUser.getUid().equals(event.getUser().getUid())||NextApplication.currentUser.getUid().equals(((ActivityUser) event.getInvitations().get(0)).getUid())) {
						inviteTimeEdit.setVisibility(View.VISIBLE);
						addressEdit.setVisibility(View.VISIBLE);
						guestEdit.setVisibility(View.VISIBLE);
					}
					SpannableString ss=new SpannableString(getString(R.string.event_extra_content_2, event.getCenterUser().getNickname()));
                    // The colour covers the nickname length plus one character from the start of
                    // the text. A nickname of 3 characters colours positions 0 to 3.
                    ss.setSpan(fcs, 0, event.getCenterUser().getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					helpContent.setText(ss);
					helpLayout.setVisibility(View.VISIBLE);
				} else if(event.getExpired() == 1){
					SpannableString ss=new SpannableString(getString(R.string.event_extra_content_1, event.getCenterUser().getNickname()));
                    ss.setSpan(fcs, 0, event.getCenterUser().getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					helpContent.setText(ss);
					helpLayout.setVisibility(View.VISIBLE);
				}else{
					helpLayout.setVisibility(View.GONE);
				}
			}
			NextApplication.displayCircleAvatar(helpAvatar, event.getUser()
					.getAvatar());
			helpName.setText(event.getUser().getNickname());
			NextApplication.displayCircleAvatar(thirdAvatar, event.getCenterUser()
					.getAvatar());
			thirdName.setText(event.getCenterUser().getNickname());
			// The third avatar and name always come from the first invitation.
			NextApplication.displayCircleAvatar(inviteAvatar, ((ActivityUser) event.getInvitations().get(0))
					.getAvatar());
			inviteName.setText(((ActivityUser) event.getInvitations().get(0)).getNickname());
		}else{
			normalLayout.setVisibility(View.VISIBLE);
			datingLayout.setVisibility(View.GONE);
			setTitleText(getString(R.string.event_detail_title));
			shareButton.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.VISIBLE);
			helpLayout.setVisibility(View.GONE);
			NextApplication.displayImage(avatar, event.getUser().getAvatar());//个人头像
			nickname.setText(event.getUser().getNickname());//昵称
			if (!TextUtils.isEmpty(event.getUser().getWork())) {
				workLayout.setVisibility(View.VISIBLE);
				work.setText(event.getUser().getWork());//公司
			}
			// The grids get the server lists and counts. A null list passes a count of 0, and the
			// event user is also passed.
			inviteList = event.getInvitations();//邀请列表
			applyList = event.getApplies();//报名列表
			inviteAdapter.updateInvites(inviteList,
					inviteList == null ? 0 : event.getInvitationNum(),
					event.getUser());
			applyAdapter.updateInvites(applyList,
					applyList == null ? 0 : event.getApplyNum(),
					event.getUser());
			// 判断状态
			if (!TextUtils.equals(event.getUser().getUid(), NextApplication.currentUser.getUid())) {
				// For a viewer who is not the event user, state 1 means already joined: the join
				// button is disabled and shown as joined, and the reminder row is shown. Otherwise
				// the join button stays active.
				if (event.getState() == 1) {//用户已加入活动
					joinLayout.setEnabled(false);
					joinImage.setImageResource(R.drawable.btn_joined);
					joinText.setText(R.string.event_detail_added);
					joinText.setTextColor(getResources().getColor(R.color.gray_subtitlle));
					notifyLayout.setVisibility(View.VISIBLE);
				} else {//用户未加入
					joinLayout.setEnabled(true);
					joinImage.setImageResource(R.drawable.btn_join);
					joinText.setText(R.string.event_detail_add);
					joinText.setTextColor(getResources().getColor(R.color.black_title));
					notifyLayout.setVisibility(View.GONE);
				}
				// The join button is shown if sign-up is on (sign 1) or the viewer has already
				// joined. Otherwise it is hidden.
				if (event.getSign() == 1 || event.getState() == 1) {
					joinLayout.setVisibility(View.VISIBLE);
				} else {
					joinLayout.setVisibility(View.GONE);
				}
			}
		}
		// An end time of 0 or below means no time has been chosen, and the placeholder text is
		// shown.
		if (event.getEndTime() > 0) {
			String timevalue = getString(R.string.event_invite_time,
					AppUtils.formatTime(event.getEndTime()));
			inviteTime.setText(timevalue);
		} else {
			inviteTime.setText(getResources().getString(R.string.no_choice_time_ddress));
		}

		try {
			// An out-of-range or negative guest index throws. The catch shows the "no guest
			// chosen" text instead.
			guestText = guestOptions[event.getGuest()];
		} catch (Exception e) {
			e.printStackTrace();
			guestText =getResources().getString(R.string.no_choice_guest);
		}
		guest.setText(guestText);
		inviteMsg.setText(event.getMessage());
		// When there is no content, the content body and its divider are both hidden instead of
		// showing an empty block.
		if (!TextUtils.isEmpty(event.getContent())) {
			inviteContent.setText(event.getContent());
		} else {
			findViewById(R.id.inviteContentBody).setVisibility(View.GONE);
			findViewById(R.id.inviteContentLine).setVisibility(View.GONE);
		}
		refreshStatusText();

		scrollView.setVisibility(View.VISIBLE);

		// 获取场景类型（0:店铺场景，1:自定义场景）
		if (event.getSceneType() == 0) {
			// Scene type 0 is a shop: its icon, name, price and address are shown. Type 1 is a
			// custom place with only address and name. Any other type hides the place views and
			// offers "select" instead of "change".
			NextApplication.displayShop(shopIcon, event.getPlace().getThumb());
			shopInfo.setText(event.getPlace().getName());
			// A price of "0" is hidden with INVISIBLE, which keeps its space in the row.
			if ("0".equals(event.getPlace().getPrice())) {
				shopPrice.setVisibility(View.INVISIBLE);
			} else {
				shopPrice.setText(getString(R.string.dating_scene_average, event
						.getPlace().getPrice()));
				shopPrice.setVisibility(View.VISIBLE);
			}
			shopLayout.setVisibility(View.VISIBLE);
			sceneName.setVisibility(View.GONE);
			address.setText(event.getPlace().getAddress());
			addressLayout.setVisibility(View.VISIBLE);
			addressEdit.setText(getResources().getString(R.string.change_sence));
		} else if (event.getSceneType() == 1) {
			shopLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(event.getPlace().getAddress())){
				address.setText(event.getPlace().getAddress());
			}else{
				address.setText("");
			}
			if (!TextUtils.isEmpty(event.getPlace().getName())) {
				sceneName.setText(event.getPlace().getName());
				sceneName.setVisibility(View.VISIBLE);
			} else {
				sceneName.setText("");
				sceneName.setVisibility(View.GONE);
			}
			addressLayout.setVisibility(View.VISIBLE);
			addressEdit.setText(getResources().getString(R.string.change_sence));
		} else {
			shopLayout.setVisibility(View.GONE);
			sceneName.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			addressEdit.setText(getResources().getString(R.string.select_sence));
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int errorCode, String errorMessage) {
		// The retry icon is enabled again and the spinner stopped whatever the failure was.
		emptyIcon.setEnabled(true);
		hideLoadingAnimation();
		// A transport error (non-null VolleyError) always shows the retry layout.
		if (error != null) {
			error.printStackTrace();
			setErrorState(true);
		} else {
			// 请求错误
			ToastHelper.show(EventDetailUI.this, errorMessage);
			// A server error shows a toast and only switches to the retry layout when no event has
			// loaded yet, so an event already on screen stays visible.
			if (event == null) {
				setErrorState(true);
			}
		}
	}

	/** 载入view */
	@Override
	public void onSuccess(JSONObject response) {
		hideLoadingAnimation();
		setErrorState(false);
		emptyIcon.setEnabled(true);

		// The switch listeners are removed before parsing so that setChecked below does not fire
		// them as if the user had toggled. bindSwitchListeners attaches them again afterwards.
		activityOnSwitch.setOnCheckedChangeListener(null);
		signSwitch.setOnCheckedChangeListener(null);
		// The parsed entry replaces any earlier event. The branch below treats a viewer who is not
		// the event user as a guest.
		event = new ActivityEntry().parse(response);
		if (event != null
				&& !TextUtils.equals(event.getUser().getUid(), NextApplication.currentUser.getUid())) {
			chatLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			// Only the event owner reaches this branch. When getExpired() is 1, it shows the
			// management switches and the reminder row, and for type 0 also the time and place
			// edit icons.
			if (event.getExpired() == 1) {
				if (event.getType() == 0) {
					inviteTimeEdit.setVisibility(View.VISIBLE);
					addressEdit.setVisibility(View.VISIBLE);
				}
				notifyLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.activity_manager).setVisibility(
						View.VISIBLE);
				// maxCount 1 turns the activity switch on and sign 1 turns the sign switch on. Any
				// other value turns them off.
				if (event.getMaxCount() == 1) {
					activityOnSwitch.setChecked(true);
				} else {
					activityOnSwitch.setChecked(false);
				}
				if (event.getSign() == 1) {
					signSwitch.setChecked(true);
				} else {
					signSwitch.setChecked(false);
				}
				bindSwitchListeners();
			}
		}
		// Any exception while filling the views is caught here and ends in applyTransition instead
		// of leaving the screen half built.
		try {
			fillDetailViews();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.applyTransition(EventDetailUI.this, true);
		}
		// 判断活动状态
		if (event != null && event.getStatus() == 0) {
			// Status 0 marks the activity as ended. The join button is disabled and shows the
			// ended text, and viewers who are not the owner also lose the reminder row.
			joinLayout.setEnabled(false);
			joinImage.setImageResource(R.drawable.btn_joined);
			joinText.setText(R.string.activity_already_end);
			joinText.setTextColor(getResources().getColor(R.color.gray_subtitlle));
			if (!TextUtils.equals(event.getUser().getUid(), NextApplication.currentUser.getUid())) {
				notifyLayout.setVisibility(View.GONE);
			}
		}
		if (event != null) {
			int peopleType = event.getPeopleType();
			int placeGender = event.getPlaceGender();
			// placeGender 1 and 2 select the single-gender labels, and any other value selects the
			// unrestricted one.
			String sex = placeGender == 1 ? "只限男生"
					: placeGender == 2 ? "只限女生" : "不限";
			String[] scopes = getResources().getStringArray(
					R.array.activity_people_count_scope);
			// The text is built as scope + " | " + sex. peopleType indexes the scope array
			// directly, so with peopleType 2 the text uses scopes[2].
			String scope = scopes[peopleType];
			countBottom.setText(scope.concat(" | ").concat(sex));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		int result = 0;

		// The WeChat result code is mapped to a message string: success, cancel, auth denied, or
		// unknown for any other code. That string is shown as a long toast.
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

	/** 报名参加活动 */
	private void signUpActivity() {
		// Sends the same tid, uid and resolution values as loadActivityDetail, but with the
		// "signup" method and JoinEventCallback as the handler.
		String uid = NextApplication.currentUser.getUid();
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put("tid", String.valueOf(eventId));
		kvs.put("uid", uid);
		kvs.put("resolution", String.valueOf(widthPixels) + "*"
				+ String.valueOf(heightPixels));

		JSONObject js = NetRequest
				.getInstance()
				.buildParams("activity", "signup",
						NextApplication.currentUser.getToken(), kvs);
		NetRequest.getInstance().request(js, new JoinEventCallback(
				EventDetailUI.this));
	}

	// 绑定switch的监听事件
	private void bindSwitchListeners() {
		// 绑定活动开启OFF的监听事件
		activityOnSwitch
				.setOnCheckedChangeListener(new ActivityStatusCheckedListener(
						EventDetailUI.this));
		// 绑定签到OFF的监听事件
		signSwitch
				.setOnCheckedChangeListener(new SignCheckedListener(EventDetailUI.this));
	}

	/**
	 * true shows the retry layout and hides the detail and the share button; false does the
	 * reverse. The retry icon's visibility is also handled by show and hideLoadingAnimation.
	 */
	private void setErrorState(boolean error) {// 初始化进来emptyText显示内容
		if (error) {
			emptyIcon.setImageResource(R.drawable.icon_refrush);
			emptyText.setText(R.string.empty_net_error);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. After that, the join row signs up and the retry
		// icon reloads.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.join_bg:
			signUpActivity();
			break;
		case R.id.empty_like_icon:
			// The spinner starts before the reload, and the error text is hidden until a result
			// arrives.
			showLoadingAnimation();
			loadActivityDetail();
			emptyText.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	final void shareToWeChat(boolean isTimeline, String title) {
		// 活动分享
		String id = String.valueOf(eventId);
		// Sharing needs WeChat installed. Otherwise only a toast is shown. isTimeline is passed to
		// the share call unchanged.
		if (wxUtils.isInstallWX()) {
			wxUtils.sharedWebPageToWX(isTimeline, id, title,
					"http://wx.app.example/active/share_activity.html");
		} else {
			showToast(getResources().getString(R.string.you_are_not_install_wx));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the contact picker opened by shareToContacts. Only the first selected entry
		// is used, and it needs RESULT_OK and a non-empty list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			ArrayList<UserInfo> list = (ArrayList<UserInfo>) data
					.getSerializableExtra("selectList");
			if (null != list && !list.isEmpty()) {
				UserInfo personBean = list.get(0);
				String currentUserId = "";
				boolean isGroup = false;
				boolean isSuperGroup = false;
				if (personBean != null) {
					currentUserId = personBean.getUid();

					// A uid starting with "group-" marks a group. One starting with "superGroup-"
					// marks both a group and a super group.
					if (personBean.getUid().startsWith("group-")) {
						isGroup = true;
					}
					if (personBean.getUid().startsWith("superGroup-")) {
						isGroup = true;
						isSuperGroup = true;
					}

					String title = getString(R.string.share_invite_title);
					// The share values stored by shareToContacts are sent to the chosen chat, and
					// then that chat opens.
					ChatNotifyManager.getInstance().sendShareMessage(currentUserId, personBean.getNickname(),
							personBean.getAvatar(), shareUrl, title, shareText,
							shareImageUrl, isGroup, true, isSuperGroup);
					AppUtils.openChat(this, currentUserId,
							personBean.getAvatar(), personBean.getNickname(),
							personBean.getGender(), personBean.getFriendLog(),
							false, isGroup,false,false,true);
				}
			}
		}
		// Request 100 reloads the detail. Otherwise result code 10, from any request, carries a
		// picked place, which is submitted as change type 2.
		if (requestCode == 100) {
			loadActivityDetail();
		}else if (resultCode == 10) {//选择地点回调
			String sceneStr = data.getStringExtra("address");
			String sName = data.getStringExtra("scenename");
			// Missing coordinates default to 0.0 and are sent as they are.
			double lat = data.getDoubleExtra("lat", 0.0d);
			double lon = data.getDoubleExtra("lon", 0.0d);
			submitActivityChange(2, 0, sceneStr, null, sName, null, null, lat,
					lon, 0);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	BroadcastReceiver refreshReceiver = new SceneBroadcastReceiver(this);

	@Override
	protected void onDestroy() {
		// The receiver registered in initData is unregistered here, before the base teardown.
		LocalBroadcastManager.getInstance(EventDetailUI.this)
				.unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// wxApi is set in initData, so a new intent arriving before that is skipped. Later intents
		// go to the same share handler as the launching one.
		if (wxApi != null) {
			wxApi.handleIntent(intent, wxEntryHelper.getWxEventHandler());
		}
	}

	void shareToContacts(String id) {
		// The given text and a fixed image and page link, with the event id appended, are stored
		// before the picker opens. onActivityResult reads them when request 0 returns.
		shareText = id;
		String shareUrlHttp = "http://cdn.app.example/open/icon/activity_share.jpg_90_90_2_90.jpg";
		shareImageUrl = shareUrlHttp;
		shareUrl = "http://wx.app.example/active/share_activity.html?tid="
				+ eventId;
		Intent intent = new Intent(EventDetailUI.this, SelectContactUI.class);
		intent.putExtra("canSelectGroupAndSort", true);
		List<String> cantSelectList = new ArrayList<String>();
		// One entry, "1", is passed as not selectable, and groups may be chosen.
		cantSelectList.add("1");
		intent.putExtra("cantSelectList", (ArrayList) cantSelectList);
		// Request code 0 routes the picked contacts back to the sharing branch of
		// onActivityResult.
		startActivityForResult(intent, 0);
		AppUtils.applyTransition(EventDetailUI.this, false);
	}

	void showNotifyChoiceDialog(Context context) {
		View childView = LayoutInflater.from(EventDetailUI.this).inflate(
				R.layout.notify_choice_dialog, null);
		ListView lv = (ListView) childView.findViewById(R.id.choice_list);
		lv.setAdapter(notifyAdapter);
		// The shared notifyOptions list is set on the adapter again each time, so the dialog shows
		// the current enabled flags.
		notifyAdapter.setItems(notifyOptions);
		SubmitDialogBuilder builder = new SubmitDialogBuilder(EventDetailUI.this);
		builder.setTitle(getString(R.string.activity_notify))
				.setCustomView(childView)
				.setPositiveButton("确定", new ConfirmDialogListener(EventDetailUI.this));
		// The confirm button is handled by ConfirmDialogListener; picking a list item does not, by
		// itself, set an alarm.
		builder.show();
	}
}
