/*
 * Collects the settings of a new group activity and publishes them with a poster image. The setup
 * overrides read the group id and any preset scene from the launching intent, bind the widgets and
 * listeners, and register a local broadcast receiver for two scene actions. Choices made in
 * dialogs, picker screens and the crop screen are stored in fields such as sceneType, address,
 * selectedGuests, readPerm and posterUri, partly through helper listener classes that get this
 * activity. publishActivity validates those fields, packs them into a string map and uploads it
 * with a poster thumbnail. The receiver is unregistered in onDestroy.
 */
package com.lorbevex.nextapp.ui.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.UserInfo;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles checked changes of the guest radio group. Clicks reach onClick, which overrides the base
 * class handler and is passed to setOnClickListener as this.
 */
public class CreateGroupActivityUI extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	private ScrollView settingScroll = null;
	private RadioGroup guestGroup = null;
	TextView sceneChoiceText = null;
	TextView customSceneText = null;
	private TextView endTimeText = null;

	private LinearLayout peopleCountLayout = null;
	private LinearLayout genderLayout = null;
	/**
	 * Index into activity_people_count_scope. It is parsed with Integer.valueOf to preselect the
	 * dialog row and is sent as peopletype, so it must hold a decimal string.
	 */
	String peopleType = "0";
	/**
	 * Preselected row of the gender dialog, also parsed with Integer.valueOf, so it must stay a
	 * decimal string.
	 */
	String genderType = "0";
	TextView scopeText = null;
	TextView genderScopeText = null;
	private LinearLayout invitePeopleLayout = null;
	TextView visibleScopeText = null;
	private TextView startButton = null;
	private EditText contentEdit = null;
	EditText inviteEdit = null;
	/**
	 * Value sent as the gender parameter of the create request.
	 */
	String gender = "0";
	/**
	 * Set by onCheckedChanged to "0", "2" or "1" and sent as the guest parameter.
	 */
	private String guestType = "0";

	private LinearLayout timeLayout = null;

	String shopId = null;
	int category = 0;
	String shopPrice = null;
	String address = null;
	double sceneLat = 0;
	double sceneLon = 0;
	String shopName = null;

	ImageView sceneImage = null;
	TextView sceneAverageText = null;
	AlwaysMarqueeTextView shopNameText = null;
	TextView addressText = null;
	View sceneItemLayout = null;
	private TextView peopleCountText = null;
	TextView customAddressText = null;
	private DateTimePicker dateTimePicker = null;
	/**
	 * Comma-joined guest uids, rebuilt on every publish. extraIds is appended after them in
	 * destList.
	 */
	private StringBuffer memberIds = null;
	private StringBuffer extraIds = null;
	private StringBuffer destList = null;

	// 可见范围Layout
	private LinearLayout visibleScopeLayout = null;
	/**
	 * Raw list of UserInfo guests. It is replaced by the list returned for request code 0.
	 */
	ArrayList selectedGuests = null;
	/**
	 * "0" for a shop scene and "1" for a custom scene. publishActivity treats any value other than
	 * "0", null included, as custom.
	 */
	String sceneType = null;
	String sceneName = null;
	/**
	 * Decides what a scene-choice click does: open the scene screen or show the change-scene
	 * dialog.
	 */
	boolean sceneSelected = false;

	Dialog loadingDialog;
	double lat;
	double lon;

	// 活动可见范围
	String readPerm = "2";
	private ImageView posterImage = null;
	/**
	 * Set only when a crop result arrives; publishing refuses to upload without it.
	 */
	private Uri posterUri;
	public static String launcherFlag = "LauncherInviteUI";

	@Override
	protected void initLayout() {
		setContentView(R.layout.create_group_activity);
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			// Without extras, groupId keeps its initializer "" and is sent as an empty gid.
			this.groupId = this.getIntent().getStringExtra("gid");
		}
	}

	@Override
	protected void initViews() {
		settingScroll = (ScrollView) this.findViewById(R.id.setting_scroll);
		posterImage = (ImageView) this.findViewById(R.id.pic);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		visibleScopeLayout = (LinearLayout) this.findViewById(R.id.visibleScopeRel);
		addressText = (TextView) this.findViewById(R.id.activityAddress);
		customAddressText = (TextView) this.findViewById(R.id.customShopAddress);
		sceneItemLayout = this.findViewById(R.id.dating_scene_item);
		guestGroup = (RadioGroup) this.findViewById(R.id.guestRG);
		// Checked before initListeners attaches the listener, so no callback fires here. The
		// default guestType "0" already matches this button.
		guestGroup.check(R.id.launch_invite_me);
		sceneChoiceText = (TextView) this.findViewById(R.id.choice_sence);
		customSceneText = (TextView) this.findViewById(R.id.customSence);
		endTimeText = (TextView) this.findViewById(R.id.dialog_dating_endtime);
		timeLayout = (LinearLayout) this.findViewById(R.id.timeBody);
		peopleCountText = (TextView) this.findViewById(R.id.invite_people_count);
		peopleCountText.setText(this.getString(R.string.activity_people_count, 0));
		peopleCountLayout = (LinearLayout) this.findViewById(R.id.activityPepCount);
		genderLayout = (LinearLayout) this.findViewById(R.id.activityGenderBody);
		scopeText = (TextView) this.findViewById(R.id.selectedScope);
		genderScopeText = (TextView) this.findViewById(R.id.genderScope);
		invitePeopleLayout = (LinearLayout) this.findViewById(R.id.invitePepBody);
		visibleScopeText = (TextView) this.findViewById(R.id.visibleScope);
		startButton = (TextView) this.findViewById(R.id.startActivity);
		contentEdit = (EditText) this.findViewById(R.id.inviteWordsEdit);
		inviteEdit = (EditText) this.findViewById(R.id.inviteWord);
		sceneImage = (ImageView) this.findViewById(R.id.dating_scenes_image);
		sceneAverageText = (TextView) this.findViewById(R.id.dating_scene_average);
		shopNameText = (AlwaysMarqueeTextView) this.findViewById(R.id.shopName);
	}

	@Override
	protected void initListeners() {
		posterImage.setOnClickListener(this);
		guestGroup.setOnCheckedChangeListener(this);
		sceneChoiceText.setOnClickListener(this);
		customSceneText.setOnClickListener(this);
		// The picker gets endTimeText, the same text that publishActivity checks before reading
		// DateTimePicker.stopTimeToServer.
		dateTimePicker = new DateTimePicker(endTimeText, this);
		timeLayout.setOnClickListener(dateTimePicker);
		peopleCountLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		invitePeopleLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		visibleScopeLayout.setOnClickListener(this);
		settingScroll.setOnTouchListener(new CreateGroupTouchListener2(this));
	}

	InputMethodManager inputMethodManager;

	@Override
	protected void initData() {
		this.setTitleText(this.getString(R.string.launcher_group_activity));
		selectedGuests = new ArrayList();
		Intent intent = this.getIntent();
		lat = intent.getDoubleExtra("lat", 0);
		lon = intent.getDoubleExtra("lon", 0);
		// Writes into the views, so initViews must have run before initData.
		readSceneExtras();
		// LocalBroadcastManager delivers only in-process broadcasts. This registration must be
		// paired with the unregister in onDestroy.
		IntentFilter sceneFilter = new IntentFilter(
				"sence_broad_cast_action");
		sceneFilter.addAction("custom_sence_broad_cast_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(sceneReceiver,
				sceneFilter);
	}

	/**
	 * The same instance is needed for registerReceiver and unregisterReceiver, so it is held in a
	 * field.
	 */
	BroadcastReceiver sceneReceiver = new CreateGroupReceiver(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new CreateGroupHandler(this);

	/**
	 * Only acts when isFromScene is true. A SceneType of 0 fills the shop card; any other value
	 * fills a custom address. Example: SceneType 0 and shop_price "0" show the shop but hide the
	 * average-price text.
	 */
	private void readSceneExtras() {
		Intent intent = this.getIntent();
		boolean isFromScene = intent.getBooleanExtra("isFromScene", false);
		if (isFromScene) {
			if (intent.getIntExtra("SceneType", 0) == 0) {
				// Defaults to 1 if the intent has no category.
				category = intent.getIntExtra("category", 1);
				shopId = intent.getStringExtra("shop_id");
				String shopThumb = intent.getStringExtra("shop_thumb");
				shopPrice = intent.getStringExtra("shop_price");
				address = intent.getStringExtra("shop_address");
				shopName = intent.getStringExtra("shop_name");
				sceneAverageText.setText(this.getString(
						R.string.dating_scene_average, shopPrice));
				// equals is called on shopPrice, so a shop-scene intent must carry shop_price.
				if (shopPrice.equals("0")) {
					sceneAverageText.setVisibility(View.INVISIBLE);
				} else {
					sceneAverageText.setVisibility(View.VISIBLE);
				}
				shopNameText.setText(shopName);
				addressText.setText(address);
				NextApplication.displayShop(sceneImage, shopThumb);
				sceneItemLayout.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.VISIBLE);
				sceneChoiceText.setText(getResources().getString(
						R.string.change_sence));
				customAddressText.setVisibility(View.GONE);
				customSceneText.setVisibility(View.GONE);
				sceneSelected = true;
				sceneType = "0";
			} else {
				// The custom branch uses the extras scenename, address, scenelat and scenelon. The
				// custom-scene result in onActivityResult uses lat and lon instead.
				sceneName = intent.getStringExtra("scenename");
				address = intent.getStringExtra("address");
				sceneLat = intent.getDoubleExtra("scenelat", 0);
				sceneLon = intent.getDoubleExtra("scenelon", 0);
				addressText.setText(address);
				addressText.setVisibility(View.VISIBLE);
				sceneChoiceText.setText(getResources().getString(
						R.string.change_sence));
				if (!TextUtils.isEmpty(sceneName)) {
					customAddressText.setText(sceneName);
					customAddressText.setVisibility(View.VISIBLE);
				} else {
					customAddressText.setVisibility(View.GONE);
				}
				customSceneText.setVisibility(View.GONE);
				sceneItemLayout.setVisibility(View.GONE);
				sceneSelected = true;
				sceneType = "1";
			}
		}
	}

	private void showPhotoPickDialog() {
		// Mode 3 with the pick_photo_array items. PhotoPickCallback receives the chosen row.
		MyDialogFragment df = new MyDialogFragment(3, null,R.array.pick_photo_array);
		df.setListener(new PhotoPickCallback(this));
		df.show(getSupportFragmentManager(), "mdf");

	}

	private void showVisibleScopeDialog() {
		String[] optionsValue = getResources().getStringArray(R.array.group_activity_scope_array);

		MyDialogFragment df = new MyDialogFragment(5, "请选择可见范围",
				R.array.group_activity_scope_array, Integer.valueOf(readPerm));
		df.setListener(new CreateGroupThirdOptionListener(this, optionsValue));
		df.show(getSupportFragmentManager(), "mdf");
	}

	/**
	 * 发布邀请
	 */
	private void publishActivity() {
		// Checks run in the order topic, details, end time, address. The first one that fails
		// shows a toast and returns before any request is built.
		if (inviteEdit != null) {
			if (TextUtils.isEmpty(inviteEdit.getText().toString())) {
				showToast("请输入活动主题....T_T...");
				return;
			}
		}
		if (TextUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("请输入活动详情");
			return;
		}
		// The end time must be non-empty and also differ from the please_choice_time placeholder
		// text.
		if (!TextUtils.isEmpty(endTimeText.getText())) { // 有结束邀请的时间
			if (TextUtils.equals(endTimeText.getText(), getResources()
					.getString(R.string.please_choice_time))) {
				showToast(getString(R.string.please_input_activity_end_time));
				return;
			}
		} else {
			showToast(getString(R.string.activnty_end_time_empty));
			return;
		}

		if (TextUtils.isEmpty(address)) {
			showToast("请选择活动地点....T_T...");
			return;
		}
		// Sent later as endTime / 1000 by integer division, so for example 1,234,567 becomes
		// "1234".
		long endTime = DateTimePicker.stopTimeToServer;
		// Guest uids are joined with commas and no trailing comma, e.g. uids 7 and 9 give "7,9".
		// memberIds is cleared first and only rebuilt when at least one guest is selected.
		memberIds = null;
		if (!selectedGuests.isEmpty()) {
			memberIds = new StringBuffer();
			int size = selectedGuests.size();
			for (int i = 0; i < size; i++) {
				memberIds.append(((UserInfo) selectedGuests.get(i)).getUid());
				if (i != size - 1) {
					memberIds.append(",");
				}
			}
		}
		// Merges the guest uids and extraIds. For example, memberIds "7,9" and extraIds "12" give
		// "7,9,12". If only one is set, that buffer itself is reused; if neither is set, the
		// result is the empty string.
		destList = new StringBuffer();

		if (memberIds != null && extraIds != null) {
			destList.append(memberIds.toString());
			destList.append(",");
			destList.append(extraIds.toString());
		}else if(memberIds == null && extraIds != null){
			destList = extraIds;
		}else if(memberIds != null && extraIds == null){
			destList = memberIds;
		}else{
			destList = new StringBuffer();
			destList.append("");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("resolution", AppUtils.getResolution(this));
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("gid", groupId);
		params.put("invite", inviteEdit.getText().toString()); // 邀请主题
		// A shop scene sends shop_id and category. Otherwise the custom name, address and
		// coordinates are sent, each with the matching scenetype.
		if (TextUtils.equals("0", sceneType)) {
			// 行业场景
			params.put("shop_id", shopId); // 发布的行业的id
			params.put("category", String.valueOf(category)); // 发布的行业的id类型
			params.put("scenetype", String.valueOf(0));
		} else {
			// 自定义场景
			params.put("scenename", sceneName);
			params.put("address", address);
			params.put("active_lat", String.valueOf(sceneLat));
			params.put("active_lng", String.valueOf(sceneLon));
			params.put("scenetype", String.valueOf(1));
		}
		params.put("guest", guestType);
		params.put("content", contentEdit.getText().toString());
		params.put("peopletype", peopleType); // 限制人数
		params.put("gender", gender);// 参加活动对人性别要求
		params.put("readperm", readPerm); // ==活动可见范围==
		params.put("endtime", String.valueOf(endTime / 1000)); // ==活动结束时间==
		params.put("destlist", destList.toString()); // ==选中人员的信息==
		// Any earlier loading dialog is dismissed first so only one stays on screen. The new one
		// cannot be cancelled, and each local failure path below dismisses it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);
		// 发布活动
		if (posterUri == null) {
			loadingDialog.dismiss();
			showToast("需要上传海报");
		} else {
			// Loads a thumbnail, sized to 40dp in pixels, from the file that the image loader's
			// disc cache holds for the poster URI string.
			Bitmap bitmap = ImageUtils.getThumbnail(NextApplication.imageLoader
					.getDiscCache().get(posterUri.toString()).getPath(), AppUtils.dpToPx(this, 40.0F));
			if (bitmap != null) {
				// Posts the params and bitmap to the group_activity module with the create action.
				// CreateGroupCallback receives this activity to handle the reply.
				AppUtils.uploadWithImage("group_activity", "create", params, bitmap,
						new CreateGroupCallback(this));
			} else {
				showToast("需要上传海报");
				loadingDialog.dismiss();
			}
		}
	}

	String groupId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 0 for guest selection, 10 for a custom scene, 4 for the gallery, 2 for
		// the camera and 60000 for cropping. Unlike the others, request 10 needs only non-null
		// data and does not check RESULT_OK.
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			// 选择邀请人员返回
			selectedGuests.clear();
			selectedGuests = null;
			// The count text shows 0 when the returned list is null or empty, otherwise its size.
			selectedGuests = (ArrayList) data.getSerializableExtra("selectList");
			int selectedCount = 0;
			if (selectedGuests != null && !selectedGuests.isEmpty()) {
				selectedCount = selectedGuests.size();
			}
			peopleCountText.setText(this.getString(
					R.string.activity_people_count, selectedCount));
		} else if (requestCode == 10
				&& data != null) {
			// 自定义场景返回
			sceneType = "1";
			sceneName = data.getStringExtra("scenename");
			address = data.getStringExtra("address");
			sceneLat = data.getDoubleExtra("lat", 0);
			sceneLon = data.getDoubleExtra("lon", 0);
			addressText.setText(address);
			addressText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(sceneName)) {
				customAddressText.setText(sceneName);
				customAddressText.setVisibility(View.VISIBLE);
			} else {
				customAddressText.setVisibility(View.GONE);
			}
			sceneChoiceText.setText(getResources().getString(
					R.string.change_sence));
			customSceneText.setVisibility(View.GONE);
			sceneItemLayout.setVisibility(View.GONE);
			sceneSelected = true;
		} else if (resultCode == RESULT_OK && requestCode == 4) {
			// 相册选图返回
			if (data != null) {
				try {
					Uri uri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

					if (cursor != null) {
						try {
							if (cursor.moveToNext()) {
								cursor.moveToFirst();
								int column_index = cursor.getColumnIndex(proj[0]);
								// 根据索引值获取图片路径
								String path = cursor.getString(column_index);
								// Both gallery and camera results pass a file path to CropActivity
								// as photoUri under request 60000.
								startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", path), 60000);
							}
						} finally {
							cursor.close();
						}
					} else {
						String path = uri.toString().replace("file://", "");
						startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", path), 60000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("图片选择失败");
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// 拍照返回
			if (cameraUri == null) {
				showToast("图片拍摄失败");
				return;
			}
			startActivityForResult(new Intent(this, CropActivity.class).putExtra("photoUri", cameraUri.getPath()), 60000);
		} else if (resultCode == RESULT_OK && requestCode == 60000) {
			// 裁剪返回
			if (data !=null) {
				try {
					posterUri = Uri.parse("file://" + data.getStringExtra("photourl"));
				} catch (Exception e) {
					showToast("图片裁剪失败...");
					e.printStackTrace();
				} catch (Error error) {
					showToast("图片裁剪失败...");
					error.printStackTrace();
				}
				if (posterUri != null
						&& posterUri.toString().startsWith("file://")) {
					NextApplication.displayImage(posterImage, posterUri.toString());
				}
			}
		}
		// Called for every request code, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Read when the camera returns with request 2; if it is null there, a failure toast is shown
	 * instead of cropping.
	 */
	Uri cameraUri;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.guestRG:
			switch (checkedId) {
			case R.id.launch_invite_me:
				guestType = "0";
				break;
			case R.id.launch_invite_you:
				guestType = "2";
				break;
			case R.id.launch_invite_aa:
				guestType = "1";
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs after the base handler on every click, so the keyboard closes whichever view was
		// tapped.
		AppUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.pic:
			showPhotoPickDialog();
			break;
		case R.id.choice_sence:
			// The first choice opens DatingSceneUI with startActivity and not for a result. Once a
			// scene is set, a dialog driven by CreateGroupSceneListener is shown instead.
			if (!sceneSelected) {
				DatingUtils.getInstance().setDatingWithMe(true);
				Intent intent = new Intent(this, DatingSceneUI.class);
				intent.putExtra("isLauncher", launcherFlag);
				startActivity(intent);

				AppUtils.applyTransition(this, false);
			} else {
				MyDialogFragment df = new MyDialogFragment(3, null,R.array.scene_array);
				df.setListener(new CreateGroupSceneListener(this));
				df.show(getSupportFragmentManager(), "mdf");
			}
			break;
		case R.id.customSence:
			Intent intent = new Intent(this, CustomSceneSelectUI.class);
			String location = PrefsHelper.getString(NextApplication.appContext,
					"userinfo", "location"); // 获取用户当前地址位置信息
			String[] latAndLon;
			String strLat = "0";
			String strLon = "0";
			// The stored location is a "lat,lon" string; for example, "31.2,121.5" gives strLat
			// "31.2" and strLon "121.5". Without a comma, both stay "0". They are passed as
			// strings, while the result for request 10 is read back as doubles.
			if (!TextUtils.isEmpty(location)
					&& location.contains(",")) {
				latAndLon = location.split(",");
				strLat = latAndLon[0];
				strLon = latAndLon[1];
			}
			intent.putExtra("lat", strLat);
			intent.putExtra("lon", strLon);
			this.startActivityForResult(intent, 10);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.activityPepCount:
			String[] choiceList = this.getResources().getStringArray(R.array.activity_people_count_scope);
			// Preselects the row given by peopleType. CreateGroupFirstOptionListener gets the
			// labels to map the chosen index.
			MyDialogFragment df2 = new MyDialogFragment(5,
					this.getString(R.string.activity_count),
					R.array.activity_people_count_scope,
					Integer.valueOf(peopleType));
			df2.setListener(new CreateGroupFirstOptionListener(this, choiceList));
			df2.show(this.getSupportFragmentManager(), "mdf");
			break;
		case R.id.activityGenderBody:
			LinkedHashMap<String, String> genderOptions = new LinkedHashMap<String, String>(
					3);
			String[] choiceArr = this.getResources().getStringArray(R.array.activity_people_gender_scope);
			MyDialogFragment genderDf = new MyDialogFragment(5,
					this.getString(R.string.activity_gender),
					R.array.activity_people_gender_scope,
					Integer.valueOf(genderType));
			genderDf.setListener(new CreateGroupSecondOptionListener(this,choiceArr));
			// Uses the tag mdf2, while the other dialogs here use mdf.
			genderDf.show(this.getSupportFragmentManager(), "mdf2");
			break;
		case R.id.invitePepBody:
			// CreateGroupInviteListener handles the chosen invite type.
			MyDialogFragment df = new MyDialogFragment(3, null,R.array.invite_pep_type_array2);
			df.setListener(new CreateGroupInviteListener(this));
			df.show(getSupportFragmentManager(), "mdf");
			break;

		case R.id.visibleScopeRel:
			showVisibleScopeDialog();
			break;
		case R.id.startActivity:
			publishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initData, using the same field instance.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sceneReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
