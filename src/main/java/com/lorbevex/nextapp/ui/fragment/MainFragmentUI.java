package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.MainFragmentPagerAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.AlertActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.ToastHelper;

/**
 * Main screen: a pager over the five tabs of MainFragmentPagerAdapter (home, messages, contacts,
 * discover, me) with a tab bar. It handles the extras that open it (a new message, being logged in
 * elsewhere, an alarm reminder) and the chat-login, offline and forced-update broadcasts.
 */
public class MainFragmentUI extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	static final String ACTION_LOGIN_SUCCESS = "com.lorbevex.nextapp.service.xmppservice.login.success";
	static final String ACTION_LOGIN_ERROR = "com.lorbevex.nextapp.service.xmppservice.login.error";
	static final String ACTION_OFFLINE = "com.lorbevex.nextapp.service.xmppservice.message.main.offline.listener";
	static final String ACTION_MESSAGE = "com.lorbevex.nextapp.service.xmppservice.message.listener";
	static final String ACTION_MESSAGE_UPDATE = "com.lorbevex.nextapp.service.xmppservice.message.update.listener";
	static final String ACTION_UPDATE_VERSION = "com.lorbevex.nextapp.updateversion";

	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_message,
			R.id.main_tab_contact, R.id.main_tab_found, R.id.main_tab_me };

	ViewPager pager;
	private final TextView[] tabs = new TextView[TAB_IDS.length];
	TextView unreadText;

	private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_LOGIN_ERROR.equals(action)) {
				String[] error = intent.getBundleExtra(ACTION_LOGIN_ERROR).getStringArray(ACTION_LOGIN_ERROR);
				if (error != null && !TextUtils.isEmpty(error[1])) {
					ToastHelper.show(MainFragmentUI.this, error[1]);
				}
			} else if (ACTION_OFFLINE.equals(action)) {
				showOffline(intent.getBundleExtra(ACTION_OFFLINE).getString("offlineContent"));
			} else {
				refreshUnread();
			}
		}
	};

	/** The forced update (type 1) arrives as a local broadcast; the prompt cannot be put off. */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent update = new Intent(MainFragmentUI.this, AlertActivity.class);
			update.putExtras(intent);
			startActivity(update);
		}
	};

	@Override
	protected void initLayout() {
		setContentView(R.layout.main_fragment_layout);
	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.main_pager);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) findViewById(TAB_IDS[i]);
		}
		unreadText = (TextView) findViewById(R.id.main_tab_message_unread);
	}

	@Override
	protected void initListeners() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		pager.setOffscreenPageLimit(TAB_IDS.length - 1);
		pager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager()));
		selectTab(0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOGIN_SUCCESS);
		filter.addAction(ACTION_LOGIN_ERROR);
		filter.addAction(ACTION_OFFLINE);
		filter.addAction(ACTION_MESSAGE);
		filter.addAction(ACTION_MESSAGE_UPDATE);
		registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
				new IntentFilter(ACTION_UPDATE_VERSION));
		handleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The home tab hands getIntent() to the WeChat handler, so it must see the newest intent.
		setIntent(intent);
		handleExtras(intent);
	}

	private void handleExtras(Intent intent) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return;
		}
		if (extras.getBoolean("isOfflineMsg")) {
			showOffline(extras.getString("offlineContent"));
		} else if (extras.getBoolean("isNewMsg")) {
			pager.setCurrentItem(1, false);
		}
		if (extras.getBoolean("hasnotify")) {
			// The reminder's stored value is the event id.
			String tid = extras.getString("notifytid");
			if (!TextUtils.isEmpty(tid) && TextUtils.isDigitsOnly(tid)) {
				Intent event = new Intent(this, EventDetailUI.class);
				event.putExtra("tid", Integer.parseInt(tid));
				startActivity(event);
			}
		}
	}

	/** Logged in elsewhere: the notice's only button logs out and returns to login. */
	void showOffline(String content) {
		Intent notice = new Intent(this, AlertActivity.class);
		notice.putExtra("type", 2);
		notice.putExtra("msg", content);
		startActivity(notice);
	}

	void refreshUnread() {
		int unread = 0;
		try {
			Object total = ChatDatabaseManager.getInstance().queryUnreadCounts().get("totalunread");
			unread = total == null ? 0 : (Integer) total;
		} catch (Exception e) {
			e.printStackTrace();
		}
		unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
		unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				pager.setCurrentItem(i, false);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnread();
	}

	/** Back leaves the app, as on the splash and login screens. */
	@Override
	public void onBackPressed() {
		finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(chatReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
