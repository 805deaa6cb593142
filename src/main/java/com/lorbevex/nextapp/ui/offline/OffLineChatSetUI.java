/*
 * Shows the settings screen for one offline chat partner, who arrives as the "vo" extra. Its main
 * control is a switch stored as a boolean in the "userinfo" preferences, under a key built from
 * the current user's uid and the partner's uid. The switch is seeded from the stored value before
 * its listener is attached, and each later toggle writes the value and shows or hides the clock
 * icon. Tapping the user-info row opens the partner's profile with the same "vo" extra.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.P2pUserInfo;

public class OffLineChatSetUI extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
	private SwitchButton notNotifySwitch = null;
	private ImageView  notifyClockView = null;
	private P2pUserInfo chatSession = null;
	private String userKey = null;

	@Override
	protected void initLayout() {
		setContentView(R.layout.offline_chat_set_layout);
		// readExtras runs here so chatSession is already set when initNotifySwitch builds the
		// preference key from it.
		readExtras();
	}
	
	@Override
	protected void initViews() {
		notNotifySwitch = (SwitchButton) findViewById(R.id.notNotifySb);
		notifyClockView = (ImageView) findViewById(R.id.notifyClock);
	}
	
	@Override
	protected void initListeners() {
		findViewById(R.id.chatUserInfo).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getResources().getString(R.string.chatting_set));
		initNotifySwitch();
	}
	
	private void readExtras() {
		// Missing extras leave chatSession null, and initNotifySwitch then fails when it reads its
		// uid.
		if (getIntent() != null && getIntent().getExtras() != null) {
			chatSession = (P2pUserInfo) getIntent().getExtras().getSerializable("vo");
		}
	}
	
	private void initNotifySwitch() {
		// The key pairs both uids, so each partner gets a separate setting.
		userKey = AppUtils.chatUserKey(NextApplication.currentUser.getUid(), chatSession.getUid());
		if (!PrefsHelper.getBooleanDefaultFalse(OffLineChatSetUI.this, "userinfo", userKey)) {
		     notNotifySwitch.setChecked(false);
		} else {
			 notifyClockView.setVisibility(View.VISIBLE);
		     notNotifySwitch.setChecked(true);
		}
		// The listener is attached only after the initial setChecked, so seeding the switch never
		// reaches onCheckedChanged or rewrites the preference.
		notNotifySwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The stored value and the clock icon always change together.
		if (isChecked) {
			PrefsHelper.putBoolean(OffLineChatSetUI.this, "userinfo", userKey, true);
			notifyClockView.setVisibility(View.VISIBLE);
		} else {
			PrefsHelper.putBoolean(OffLineChatSetUI.this, "userinfo", userKey, false);
			notifyClockView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatUserInfo:
			Intent i = new Intent(this, OffLineUserInfoUI.class);
			i.putExtra("vo", chatSession);
			startActivity(i);
			AppUtils.applyTransition(this, false);
			break;
		default:
			break;
		}
	}
}
