/*
 * Activity screen for composing a simple invitation from a theme text, an end time, a paying-party
 * choice and a location. The location comes from either a scene list (DatingSceneUI) or a custom
 * place picker (CustomSceneSelectUI). Custom-picker results return through onActivityResult with
 * request code 2, and scene picks can also arrive through a local broadcast receiver. Chosen
 * values live in this activity's fields until the start button validates them and copies them into
 * the DatingUtils singleton for submit. The receiver is registered in initData and unregistered in
 * onDestroy.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.evnolor.custom.AlwaysMarqueeTextView;

public class LauncherInviteSimpleUI extends BaseFragmentActivity {

	private RadioGroup guestRadioGroup = null;
	RadioButton meRadio = null;
	RadioButton youRadio = null;
	RadioButton aaRadio = null;
	TextView choiceSceneView = null;
	TextView customSceneView = null;
	private ScrollView settingScroll = null;
	TextView addressView = null;
	View sceneItemView = null;
	TextView averageView = null;
	AlwaysMarqueeTextView shopNameView = null;
	ImageView sceneImageView = null;
	EditText inviteThemeEdit = null;
	private TextView endTimeView;
	private DateTimePicker dateTimeClickListener;
	private TextView startButton = null;
	/**
	 * Set true once a custom scene result arrives; from then on the choice_sence click shows a
	 * selection dialog instead of opening the scene list.
	 */
	boolean hasScene = false;
	String sceneName = null;
	String shopId = null;
	int category = 0;
	String shopPrice = null;
	String address = null;
	String shopName = null;
	/**
	 * Filled from launch extras in initData; in roam mode the roam coordinates are forwarded to
	 * both pickers and to DatingUtils.
	 */
	boolean isRoam = false;
	double roamLat;
	double roamLon;
	/**
	 * Coordinates of the place returned by the custom picker; they stay 0 until a result with them
	 * arrives.
	 */
	double pickedLat = 0;
	double pickedLon = 0;
	/**
	 * Sent as the guest count on submit; nothing in this class reassigns it after the default 0.
	 */
	int inviteType = 0;
	TextView sceneNameView = null;
	private RelativeLayout hallHeaderLayout;

	@Override
	protected void initLayout() {
		setContentView(R.layout.launcher_invite_simple);
	}

	@Override
	protected void initViews() {
		sceneNameView = (TextView) findViewById(R.id.customSceneName);
		startButton = (TextView) findViewById(R.id.startActivity);
		settingScroll = (ScrollView) findViewById(R.id.setting_scroll);
		guestRadioGroup = (RadioGroup) findViewById(R.id.guestRG);
		aaRadio = (RadioButton) findViewById(R.id.launch_invite_aa);
		youRadio = (RadioButton) findViewById(R.id.launch_invite_you);
		meRadio = (RadioButton) findViewById(R.id.launch_invite_me);
		// The "me" option is preselected and its text turned white.
		guestRadioGroup.check(R.id.launch_invite_me);
		meRadio.setTextColor(getResources().getColor(R.color.white));
		endTimeView = (TextView) findViewById(R.id.dialog_dating_endtime);
		choiceSceneView = (TextView) findViewById(R.id.choice_sence);
		customSceneView = (TextView) findViewById(R.id.customSence);
		addressView = (TextView) findViewById(R.id.activityAddress);
		sceneItemView = findViewById(R.id.dating_scene_item);
		averageView = (TextView) findViewById(R.id.dating_scene_average);
		shopNameView = (AlwaysMarqueeTextView) findViewById(R.id.shopName);
		sceneImageView = (ImageView) findViewById(R.id.dating_scenes_image);
		inviteThemeEdit = (EditText) findViewById(R.id.inviteTheme);
		hallHeaderLayout = (RelativeLayout) findViewById(R.id.hall_header_item_rela);
	}
	@Override
	protected void initListeners() {
		startButton.setOnClickListener(this);
		choiceSceneView.setOnClickListener(this);
		customSceneView.setOnClickListener(this);
		findViewById(R.id.app_back).setOnClickListener(this);
		guestRadioGroup
				.setOnCheckedChangeListener(new GuestRadioListener(this));
		// The picker writes the chosen time into endTimeView, whose text the start button later
		// checks against the placeholder string.
		dateTimeClickListener = new DateTimePicker(endTimeView, this);
		endTimeView.setOnClickListener(dateTimeClickListener);
		settingScroll.setOnTouchListener(new SimpleInviteTouchListener(this));
	}


	@Override
	protected void initData() {
		setTitleText(getString(R.string.create_activity));
		// Without these extras the screen runs in non-roam mode with coordinates 0.
		isRoam = getIntent().getBooleanExtra("isRoam", false);
		roamLat = getIntent().getDoubleExtra("lat", 0);
		roamLon = getIntent().getDoubleExtra("lon", 0);
		// The singleton keeps this context; it is set again just before submit.
		DatingUtils.getInstance().setContext(this);
		//注册
		IntentFilter filter = new IntentFilter("sence_broad_cast_action");
		// Both actions go to one receiver, which onDestroy must unregister to match this
		// registration.
		filter.addAction("custom_sence_broad_cast_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				sceneReceiver, filter);
	}

	/**
	 * Created during field initialization, so it already exists when initData registers it.
	 */
	BroadcastReceiver sceneReceiver = new SimpleSceneReceiver(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result is ignored, and only request code 2, the one used for the custom picker,
		// is handled.
		if (data != null) {
			switch (requestCode) {
			// 自定义场景
			case 2:
				DatingUtils.getInstance().setSceneType(1 + "");
				address = data.getStringExtra("address");
				// Missing coordinates default to 0.
				pickedLat = data.getDoubleExtra("lat", 0);
				pickedLon = data.getDoubleExtra("lon", 0);
				addressView.setText(address);
				addressView.setVisibility(View.VISIBLE);
				choiceSceneView.setText(getResources().getString(
						R.string.change_sence));
				// Hides the custom button and the scene card so the returned address is the
				// location shown.
				customSceneView.setVisibility(View.GONE);
				sceneItemView.setVisibility(View.GONE);
				hasScene = true;
				sceneName = data.getStringExtra("scenename");
				// A null or empty scene name hides the label rather than showing blank text.
				if (!TextUtils.isEmpty(sceneName)) {
					sceneNameView.setText(sceneName);
					sceneNameView.setVisibility(View.VISIBLE);
				} else {
					sceneNameView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			finish();
			break;
		case R.id.choice_sence:
			if (!hasScene) {
				DatingUtils.getInstance().setDatingWithMe(true);
				Intent intent = new Intent(this, DatingSceneUI.class);
				intent.putExtra("isLauncher", LauncherInviteUI.launcherTag);
				// Roam coordinates are passed as doubles and only in roam mode.
				if(isRoam){
					intent.putExtra("isRoam", isRoam);
					intent.putExtra("lat", roamLat);
					intent.putExtra("lon", roamLon);
				}
				startActivity(intent);
				AppUtils.applyTransition(LauncherInviteSimpleUI.this, false);
			} else {
				// Offers the entries of R.array.scene_array once a scene is already chosen.
				MyDialogFragment mdf = new MyDialogFragment(
						3, null,
						R.array.scene_array);
				mdf.setListener(new SimpleSceneSelectListener(this));
				mdf.show(getSupportFragmentManager(), "mdf");
			}
			break;
		case R.id.customSence:
			Intent customIntent = new Intent(this, CustomSceneSelectUI.class);
			if(isRoam){
				// The custom picker takes coordinates as strings, so a double such as 31.2 becomes
				// "31.2".
				customIntent.putExtra("lat", roamLat+"");
				customIntent.putExtra("lon", roamLon+"");
			}else{
				// The stored "lat,lon" string is split at commas, so "31.2,121.5" gives lat "31.2"
				// and lon "121.5", while a missing or comma-less value falls back to "0" and "0".
				String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
				String lat = "0";
				String lon = "0";
				if (!TextUtils.isEmpty(location)&&location.contains(",")) {
					String[] latlon = location.split(",");
					lat = latlon[0];
					lon = latlon[1];
				}
				customIntent.putExtra("lat", lat);
				customIntent.putExtra("lon", lon);
				
			}
			startActivityForResult(customIntent, 2);
			AppUtils.applyTransition(LauncherInviteSimpleUI.this, false);
			break;
		case R.id.startActivity:
			// Checks run in order: theme, then end time (empty or still the placeholder), then
			// address. The first failure shows a toast and returns without submitting.
			if (inviteThemeEdit != null&&TextUtils.isEmpty(inviteThemeEdit.getText().toString())) {
				showToast("请输入邀约主题....T_T...");
				return;
			}
			if (TextUtils.isEmpty(endTimeView.getText())) {
				showToast(getString(R.string.activnty_end_time_empty));
				return;
			} else if (TextUtils.equals(endTimeView.getText(), getResources()
					.getString(R.string.please_choice_time))) {
				showToast(getString(R.string.please_input_activity_end_time));
				return;
			}
			if(TextUtils.isEmpty(address)){
				showToast("请选择活动地点....T_T...");
				return;
			}
			// Read from a static field on DateTimePicker, not from endTimeView's text.
			long stopTimePicked = DateTimePicker.stopTimeToServer;
			DatingUtils.getInstance().setContext(LauncherInviteSimpleUI.this);
			DatingUtils.getInstance().setGuestCount(
					inviteType);
			DatingUtils.getInstance()
					.setInviteText(
							inviteThemeEdit.getText()
									.toString());
			// Integer division by 1000 drops the remainder, for example 12345 becomes 12.
			DatingUtils.getInstance().setEndTime(stopTimePicked/1000);
			DatingUtils.getInstance().setAddress(address);
			DatingUtils.getInstance().setSceneName(sceneName);
			DatingUtils.getInstance().setRoaming(isRoam);
			// The picked and the roam coordinates are both sent, and each may be 0 if never set.
			DatingUtils.getInstance().setActiveLat(pickedLat);
			DatingUtils.getInstance().setActiveLng(pickedLon);
			DatingUtils.getInstance().setRoamLatitude(roamLat);
			DatingUtils.getInstance().setRoamLongitude(roamLon);
			DatingUtils.getInstance().logDebugInfo();
			// All setters above must run before submit, which works on the singleton's current
			// state.
			DatingUtils.getInstance().submit();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sceneReceiver);
	}
}
