/*
 * Group settings screen whose sections depend on the "manager_type" extra: 0 hides reporting and
 * offers dissolving, 1 hides editing and hiding and offers quitting, 2 also hides member
 * management. The notify and hiding switches start from the "mask" and "hiding" extras and are
 * watched by listener objects that receive this activity. finish always returns mask, hiding and
 * resultType to the caller with RESULT_OK, so changes to those fields reach the calling screen.
 * Reports and quit or dissolve requests go to the server through apiClient with callback objects
 * holding this activity.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkShowUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupManagerUI extends BaseFragmentActivity {

	LinearLayout editBgLayout, settingsBgLayout, managerBgLayout, aboutBgLayout;
	RelativeLayout editLayout, notifyLayout;
	ImageView notifyClockIcon;
	SwitchButton notifySwitch;
	RelativeLayout hidingLayout;
	SwitchButton hidingSwitch;
	RelativeLayout manageMemberLayout, quickMarkLayout, reportLayout, aboutLayout;
	TextView managerButton;

	/**
	 * managerType is -1 when the extra is missing; then no role branch in initData runs, nothing
	 * is hidden, and the action button keeps its layout text.
	 */
	int groupId, mask, hiding, managerType;
	String groupName, groupAddress, thumbUrl, tags, desc;

	/**
	 * Sent back as the "type" extra whenever the screen finishes.
	 */
	int resultType;

	/**
	 * Sends group id, user id and report type; the message is added only when non-empty, and the
	 * reply goes to GroupManagerResultCallback.
	 */
	final void reportGroup(int type, String message) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", new StringBuilder(String.valueOf(groupId)).toString());
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("type", new StringBuilder(String.valueOf(type)).toString());
		if (!TextUtils.isEmpty(message))
			params.put("message", message);

		JSONObject jsonObject = apiClient.buildParams("group", "report", NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, new GroupManagerResultCallback(this));
	}

	private void quitOrDissolveGroup() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", new StringBuilder(String.valueOf(groupId)).toString());
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject jsonObject = null;
		// Manager type 0 dissolves the group; any other value, including -1, quits it. Both
		// replies go to GroupSuperFlagCallback.
		if (managerType == 0)
			jsonObject = apiClient.buildParams("group", "dissolve_group", NextApplication.currentUser.getToken(), params);
		else
			jsonObject = apiClient.buildParams("group", "quit_group", NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, new GroupSuperFlagCallback(this));
	}

	private void showReportDialog() {
		// The dialog lists the add_inblack_type entries, and the choice is handled by
		// GroupMemberActionListener.
		MyDialogFragment fragment = new MyDialogFragment(3, null, R.array.add_inblack_type);
		fragment.setListener(new GroupMemberActionListener(this));
		fragment.show(getSupportFragmentManager(), "mdf");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.groupmanager_layout);
	}

	@Override
	protected void initViews() {
		editBgLayout = (LinearLayout) findViewById(R.id.group_edit_bg);
		settingsBgLayout = (LinearLayout) findViewById(R.id.group_settings_bg);
		managerBgLayout = (LinearLayout) findViewById(R.id.group_manager_bg);
		aboutBgLayout = (LinearLayout) findViewById(R.id.group_about_bg);
		editLayout = (RelativeLayout) findViewById(R.id.group_edit);
		notifyLayout = (RelativeLayout) findViewById(R.id.group_notify);
		notifyClockIcon = (ImageView) findViewById(R.id.notifyClock);
		notifySwitch = (SwitchButton) findViewById(R.id.group_notify_switch);
		hidingLayout = (RelativeLayout) findViewById(R.id.group_hiden);
		hidingSwitch = (SwitchButton) findViewById(R.id.group_hiden_switch);
		manageMemberLayout = (RelativeLayout) findViewById(R.id.group_managet_member);
		quickMarkLayout = (RelativeLayout) findViewById(R.id.group_quickmark);
		reportLayout = (RelativeLayout) findViewById(R.id.group_repprt);
		aboutLayout = (RelativeLayout) findViewById(R.id.group_about);
		managerButton = (TextView) findViewById(R.id.group_manager);
	}

	@Override
	protected void initListeners() {
		// Switch states are set before their listeners are attached, so these initial setChecked
		// calls do not reach the listeners.
		mask = getIntent().getIntExtra("mask", 0);
		hiding = getIntent().getIntExtra("hiding", 0);
		notifySwitch.setChecked(mask == 1 ? true : false);
		// The clock icon is hidden only when mask is 0.
		if (mask == 0) {
			notifyClockIcon.setVisibility(View.GONE);
		} else {
			notifyClockIcon.setVisibility(View.VISIBLE);
		}
		hidingSwitch.setChecked(hiding == 1 ? true : false);
		notifySwitch.setOnCheckedChangeListener(new GroupMaskCheckListener(this));
		hidingSwitch.setOnCheckedChangeListener(new GroupHidingCheckListener(this));
		editLayout.setOnClickListener(this);
		manageMemberLayout.setOnClickListener(this);
		quickMarkLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		managerButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle(R.string.group_maanager_title);
		managerType = getIntent().getIntExtra("manager_type", -1);
		groupName = getIntent().getStringExtra("groupName");
		groupAddress = getIntent().getStringExtra("groupAddress");
		thumbUrl = getIntent().getStringExtra("thumb");
		tags = getIntent().getStringExtra("tags");
		desc = getIntent().getStringExtra("desc");
		groupId = getIntent().getIntExtra("gid", 0);
		if (managerType == 0) {// 群主
			reportLayout.setVisibility(View.GONE);
			managerButton.setText(getString(R.string.dismiss_group));
		} else if (managerType == 1) {
			editBgLayout.setVisibility(View.GONE);
			hidingLayout.setVisibility(View.GONE);
			managerButton.setText(getString(R.string.quit_group));
		} else if (managerType == 2) {
			editBgLayout.setVisibility(View.GONE);
			manageMemberLayout.setVisibility(View.GONE);
			hidingLayout.setVisibility(View.GONE);
			managerButton.setText(getString(R.string.quit_group));

		}
	}

	@Override
	public void finish() {
		// Overriding finish means every exit, including the back key, returns the current mask and
		// hiding values.
		Intent intent = new Intent();
		intent.putExtra("mask", mask);
		intent.putExtra("hiding", hiding);
		intent.putExtra("type", resultType);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A message returned under request 1041 is sent as report type 5.
		if (resultCode == RESULT_OK && requestCode == 1041) {
			String message = data.getStringExtra("message");
			reportGroup(5, message);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.group_edit:
			// The edit screen is started without a result, so edits made there are not returned to
			// this screen.
			Intent intent = new Intent(this, GroupInfoModifyUI.class);
			intent.putExtra("gid", groupId);
			intent.putExtra("groupName", groupName);
			intent.putExtra("groupAddress", groupAddress);
			intent.putExtra("tags", tags);
			intent.putExtra("desc", desc);
			intent.putExtra("thumb", thumbUrl);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.group_managet_member:
			intent = new Intent(this, GroupMemberListUI.class);
			intent.putExtra("gid", groupId);
			intent.putExtra("manager_type", managerType);
			intent.putExtra("groupName", groupName);
			intent.putExtra("thumb", thumbUrl);
			intent.putExtra("manager", true);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.group_quickmark:
			intent = new Intent(this, QuickMarkShowUI.class);
			// The QR screen gets the group id as a string and type 2.
			intent.putExtra("id", new StringBuilder(String.valueOf(groupId)).toString());
			intent.putExtra("nickname", groupName);
			intent.putExtra("avatarurl", thumbUrl);
			intent.putExtra("type", 2);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.group_repprt:
			showReportDialog();
			break;
		case R.id.group_about:
			AppUtils.openUrl("http://www.groupshare.example/faq/group_intro/index.html", this);
			break;
		case R.id.group_manager:
			quitOrDissolveGroup();
			break;
		}
	}
}
