/*
 * Runs the screen for creating an invitation activity and sends it to the server as an
 * "activity"/"actcreate" request. The user picks a scene (a recommended shop or a custom place),
 * an end time, who pays, a people count, a gender filter, invited users and a visible scope. The
 * scene can arrive through the launch intent, through sceneReceiver broadcasts, or through
 * onActivityResult. initSceneFromIntent, called from initData, writes into views found in
 * initViews, so initViews must have run first. Many fields are package-visible, and several helper
 * listener classes are built with this activity; submitActivity reads the accumulated fields,
 * validates them, and builds the request map.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LauncherInviteUI extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener{

	private ScrollView settingScroll = null;//滑动
	private RelativeLayout headerItem = null; 
	private RadioGroup guestRadioGroup = null; // 是否需要客人选项
	private RadioButton meRadio = null;
	private RadioButton youRadio = null;
	private RadioButton aaRadio = null;
	TextView choiceSence = null;//选择场景
	TextView customSence = null;//自定义场景
	private TextView endTimeText = null;//结束时间
	private LinearLayout pepCountLayout = null;//参加人数
	private LinearLayout genderLayout = null;//性别
	/**
	 * Kept as a numeric string because onClick parses it with Integer.valueOf to preselect a row
	 * in the people-count dialog; a non-numeric value would throw there.
	 */
	String peopleType = "0";
	/**
	 * Parsed with Integer.valueOf in onClick to preselect the gender dialog row, so it must stay a
	 * numeric string.
	 */
	String genderType = "0";
	TextView selectedScope = null;
	TextView genderScope = null;
	private LinearLayout invitePepBody = null;//邀请的人 
	TextView visibleScope = null;
	private TextView startActivityButton = null;
	private TextView loadMore = null;//更多选项
	EditText inviteWordsEdit = null;
	EditText inviteWord = null;// 邀约主题
	String gender = "0";//性别
	/**
	 * onCheckedChanged sets it to "0" for the me option, "1" for the aa option and "2" for the you
	 * option; it is sent as "guest".
	 */
	String guestType = "0";//是否需要客人
	private LinearLayout timeBody = null;
	private RelativeLayout titleRela = null;
	/**
	 * Sent only when sceneType is "0"; the custom-scene branch of submitActivity ignores it.
	 */
	String shopId = null;//场景id
	int category = 0;
	String shopPrice = null;
	String address = null;
	double sceneLat = 0;
	double sceneLon = 0;
	String shopName = null;
	ImageView scenesImage = null;
	TextView averageText = null;//平均消费
	String sceneValue = null;
	AlwaysMarqueeTextView shopNameView = null;
	/**
	 * Parallel to groupIds: index i of both lists describes the same group, as filled in initData.
	 */
	List groupNames = null;
	List groupIds = null;
	/**
	 * Keyed by group id strings plus "0" and "100". showVisibleScopeDialog unboxes each lookup, so
	 * every key it asks for must be present.
	 */
	Map<String, Boolean> scopeChecked = null;
	TextView addressText = null;
	View sceneItem = null;
	private TextView peopleCountText = null;//参加人数
	TextView customSceneText = null;//自定义场景文本
	private DateTimePicker endTimePicker = null;
	private StringBuffer peopleIds = null;
	private StringBuffer scopeIds = null;
	private StringBuffer destList = null;
	private LinearLayout visibleScopeLayout = null;
	/**
	 * Starts as ["100"] and is joined with commas into the "gid" parameter.
	 */
	ArrayList scopeList = null;
	/**
	 * Holds UserInfo objects; onActivityResult replaces the whole list, and submitActivity joins
	 * their uids.
	 */
	ArrayList selectedUsers = null;
	/**
	 * When true, the request is built with buildLocatedParams using lat/lon, and the scene screens
	 * receive those coordinates.
	 */
	boolean isRoam = false;
	/**
	 * "0" means a recommended shop and "1" a custom place. Any other value, including null, takes
	 * the custom branch in submitActivity.
	 */
	String sceneType = null;//场景类型
	String sceneName = null;
	/**
	 * Passed as the "isLauncher" extra when DatingSceneUI is opened.
	 */
	public static String launcherTag = "LauncherInviteUI";
	InputMethodManager inputMethodManager = null;
	Dialog dialog = null;
	LinearLayout groupContainer = null;
	/**
	 * Decides what the choose-scene button does: open DatingSceneUI when false, or show the
	 * scene_array option dialog when true.
	 */
	boolean sceneSelected = false;//场景是否已选择
	String passCategory = null;
	double lat = 0;
	double lon = 0;
	
	/**
	 * Registered in initData for the two scene broadcast actions and unregistered in onDestroy.
	 */
	BroadcastReceiver sceneReceiver = new InviteSceneReceiver(this);

	/**
	 * Fills the scene state and views only when the launch intent has isFromScene set. An int
	 * SceneType of 0 selects the shop branch; any other value selects the custom branch.
	 */
	private void initSceneFromIntent() {
		Intent intent = getIntent();
		if(intent.getBooleanExtra("isFromScene", false)){//是否来自场景
			int sceneType = intent.getIntExtra("SceneType", 0);//0：代表场景 场景类型
			if(sceneType == 0){//推荐商户
				// When the extra is missing, category defaults to 1.
				category = intent.getIntExtra("category", 1);
				shopId = intent.getStringExtra("shop_id");
				String url = intent.getStringExtra("shop_thumb");
				shopPrice = intent.getStringExtra("shop_price");
				address = intent.getStringExtra("shop_address");
				shopName = intent.getStringExtra("shop_name");
				averageText.setText(getString(R.string.dating_scene_average, shopPrice));
				// A price of "0" hides the average-cost label instead of showing a zero amount.
				if(shopPrice.equals("0")){
					averageText.setVisibility(View.INVISIBLE);
				} else {
					averageText.setVisibility(View.VISIBLE);
				}
                shopNameView.setText(shopName);
				addressText.setText(address);
				NextApplication.displayShop(scenesImage, url);
				sceneItem.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.VISIBLE);
				choiceSence.setText(getResources().getString(R.string.change_sence));
				customSceneText.setVisibility(View.GONE);
				customSence.setVisibility(View.GONE);
				// Set so the next tap on the choose-scene button offers the change dialog rather
				// than reopening the scene list.
				sceneSelected = true;
				// this. is needed because the local int sceneType shadows the String field of the
				// same name.
				this.sceneType = "0";
			} else {//自定义场景
				sceneName = intent.getStringExtra("scenename");
				address = intent.getStringExtra("address");
				sceneLat = intent.getDoubleExtra("scenelat", 0);
				sceneLon = intent.getDoubleExtra("scenelon", 0);
				addressText.setText(address);
				addressText.setVisibility(View.VISIBLE);
				choiceSence.setText(getResources().getString(R.string.change_sence));
				if(!TextUtils.isEmpty(sceneName)){
					customSceneText.setText(sceneName);
					customSceneText.setVisibility(View.VISIBLE);
				} else {
					customSceneText.setVisibility(View.GONE);
				}
				customSence.setVisibility(View.GONE);
				sceneItem.setVisibility(View.GONE);
				sceneSelected = true;
				this.sceneType = "1";
			}
			
		}
	}
	
	/**
	 * Builds the scope dialog from scopeChecked. Each group row gets its group id as a tag so the
	 * shared PrivacyToggleListener can tell the rows apart.
	 */
	private void showVisibleScopeDialog(){
		SubmitDialogBuilder builder = new SubmitDialogBuilder(this);
		View visibleView = View.inflate(this, R.layout.visible_scope_dialog, null);
		View privatItem = visibleView.findViewById(R.id.privatRbBg);
		View publicItem = visibleView.findViewById(R.id.publicRbBg);
		groupContainer = (LinearLayout) visibleView.findViewById(R.id.groupContainer);
		PrivacyToggleListener visibilityDialogListener = new PrivacyToggleListener(LauncherInviteUI.this, privatItem, publicItem);
		privatItem.setOnClickListener(visibilityDialogListener);
		publicItem.setOnClickListener(visibilityDialogListener);
		if (groupNames != null && !groupNames.isEmpty()) {
			for (int i = 0; i < groupNames.size(); i++) {
				View groupItem = View.inflate(LauncherInviteUI.this, R.layout.visible_scope_item, null);
				ImageView checkBox = (ImageView) groupItem.findViewById(R.id.checkBox1);
				TextView groupNameText = (TextView) groupItem.findViewById(R.id.textView1);
				groupItem.setOnClickListener(visibilityDialogListener);
				groupNameText.setText((CharSequence) groupNames.get(i));
				groupItem.setTag(groupIds.get(i));
				// Unboxing throws if a group id is missing from scopeChecked; initData prevents
				// this by adding every group id with false.
				boolean isChecked = (Boolean) scopeChecked.get(groupIds.get(i));
				if(isChecked){
					checkBox.setBackgroundResource(R.drawable.checkbox_selected);
				} else {
					checkBox.setBackgroundResource(R.drawable.checkbox_unselected);
				}
				groupContainer.addView(groupItem);
			}
		}
		// The private row's tag, as a string, must be a scopeChecked key, or unboxing the null
		// result throws.
		boolean isPrivate = (Boolean) scopeChecked.get(String.valueOf(privatItem.getTag()));
		// Private takes precedence over public; if neither is checked, both boxes show as
		// unselected.
		if(isPrivate){
			privatItem.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_selected);
			publicItem.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_unselected);
		} else if((Boolean) scopeChecked.get(String.valueOf(publicItem.getTag()))){
			privatItem.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_unselected);
			publicItem.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_selected);
		} else {
			privatItem.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_unselected);
			publicItem.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_unselected);
		}
		builder.setTitle("请选择可见范围");
		builder.setCustomView(visibleView);
		// The confirm listener gets both fixed rows, and groupContainer is held in a field, so the
		// listener can read every row's state.
		builder.setPositiveButton("确定", new InviteVisibilityDialogListener(LauncherInviteUI.this, privatItem, publicItem));
		builder.show();
		builder.setCancelable(false);
	}
	
	/**
	 * Validates in order and stops at the first failure with a toast: topic, then empty end time,
	 * then placeholder end time, then missing address.
	 */
	private void submitActivity(){
		if(inviteWord != null && TextUtils.isEmpty(inviteWord.getText().toString())){
			showToast("请输入邀约主题....T_T...");
			return;
		}
		if(TextUtils.isEmpty(endTimeText.getText())){
			showToast(getString(R.string.activnty_end_time_empty));
			return;
		}
		// The picker leaves the please_choice_time placeholder in the label until a time is
		// chosen, so a matching label means no time was picked.
		if(TextUtils.equals(endTimeText.getText(), getResources().getString(R.string.please_choice_time))){
			showToast(getString(R.string.please_input_activity_end_time));
			return;
		}
		if(TextUtils.isEmpty(address)){
			showToast("请选择活动地点....T_T...");
			return;
		}
		
		long endTime = DateTimePicker.stopTimeToServer;
		// peopleIds is rebuilt only when users are selected, joined as "12,34" for uids 12 and 34.
		// With no selection it is reset to null.
		if (!selectedUsers.isEmpty()) {
			peopleIds = new StringBuffer();//添加到选中的id
			int end = selectedUsers.size();
			for (int i =0;i < end;i++) {
				UserInfo userInfo = (UserInfo) selectedUsers.get(i);
				peopleIds.append(userInfo.getUid());
				if(i != end-1){
					peopleIds.append(",");
				}
			}
		} else {
			peopleIds = null;
		}
		// Example: peopleIds "12,34" and scopeIds "5" give "12,34,5". With only one of the two
		// present, destList becomes that same buffer rather than a copy; with neither, it is an
		// empty string.
		destList = new StringBuffer();
		if(peopleIds != null && scopeIds != null){
			destList.append(peopleIds.toString());
			destList.append(",");
			destList.append(scopeIds.toString());
		} else if(peopleIds == null && scopeIds != null){
			destList = scopeIds;
		} else if(peopleIds != null && scopeIds == null){
			destList = peopleIds;
		} else {
			destList = new StringBuffer();
			destList.append("");
		}
		StringBuilder sbScope = new StringBuilder();//可见范围
		// Example: ["100","7"] joins to "100,7". The last element gets no trailing comma, and an
		// empty list gives "".
		for (int i = 0; i < scopeList.size(); i++) {
			if(i != scopeList.size() -1){
				sbScope.append((String) scopeList.get(i));
				sbScope.append(",");
			} else {
				sbScope.append((String) scopeList.get(i));
			}
		}
		Logger.debug("KKK", "sbScope = "+sbScope.toString());
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("fuid", "");
		map.put("type", "0");
		map.put("resolution", AppUtils.getResolution(this));
		map.put("gid", sbScope.toString());
		map.put("gender", gender);
		map.put("peopletype", peopleType);
		map.put("destlist", destList.toString());
		map.put("guest", guestType);
		// Integer division drops the remainder, so 90500 ms becomes "90".
		map.put("endtime", (endTime / 1000) + "");
		// A shop scene sends only its id and category. A custom scene sends its name, address and
		// coordinates.
		if(TextUtils.equals("0", sceneType)){
			map.put("shop_id", shopId);
			map.put("category", String.valueOf(category));
			map.put("scenetype", "0");
		} else {
			map.put("scenename", sceneName);
			map.put("address", address);
			map.put("active_lat", String.valueOf(sceneLat));
			map.put("active_lng", String.valueOf(sceneLon));
			map.put("scenetype", "1");
		}
		map.put("isroam", isRoam ? "1" : "0");//是否漫游发起活动
		map.put("invite", inviteWord.getText().toString());
		map.put("content", inviteWordsEdit.getText().toString());
		JSONObject jsonObject = null;
		// A roaming request carries the lat/lon from the launch intent rather than the user's own
		// position.
		if(isRoam){
			jsonObject = apiClient.buildLocatedParams("activity", "actcreate", NextApplication.currentUser.getToken(), map, lat, lon);
		} else {
			jsonObject = apiClient.buildParams("activity", "actcreate", NextApplication.currentUser.getToken(), map);
		}
		// The callback receives endTime, keeping the millisecond value alongside the seconds that
		// were sent.
		apiClient.request(jsonObject, new InviteResultCallback(LauncherInviteUI.this, endTime));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.launcher_invite);
	}

	@Override
	protected void initViews() {
		titleRela = (RelativeLayout) findViewById(R.id.app_title_rela);
		settingScroll = (ScrollView) findViewById(R.id.setting_scroll);//可拖动
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		visibleScopeLayout = (LinearLayout) findViewById(R.id.visibleScopeRel);//可见范围
		addressText = (TextView) findViewById(R.id.activityAddress);
		customSceneText = (TextView) findViewById(R.id.customShopAddress);
		sceneItem = findViewById(R.id.dating_scene_item);
		guestRadioGroup = (RadioGroup) findViewById(R.id.guestRG);
		// The me option is checked here, before initListeners attaches the listener, so
		// onCheckedChanged does not fire; guestType already defaults to "0" to match.
		guestRadioGroup.check(R.id.launch_invite_me);
		aaRadio = (RadioButton) findViewById(R.id.launch_invite_aa);
		youRadio = (RadioButton) findViewById(R.id.launch_invite_you);
		meRadio = (RadioButton) findViewById(R.id.launch_invite_me);
		// The checked option shows white text; onCheckedChanged keeps this rule when the choice
		// changes.
		meRadio.setTextColor(getResources().getColor(R.color.white));
		choiceSence = (TextView) findViewById(R.id.choice_sence);//选择场景
		customSence = (TextView) findViewById(R.id.customSence); //自定义场景
		endTimeText = (TextView) findViewById(R.id.dialog_dating_endtime);
		timeBody = (LinearLayout) findViewById(R.id.timeBody);//截止时间
		peopleCountText = (TextView) findViewById(R.id.invite_people_count);
		// The invited-user count starts at 0 until onActivityResult reports a selection.
		peopleCountText.setText(getString(R.string.activity_people_count, 0));
		pepCountLayout = (LinearLayout) findViewById(R.id.activityPepCount);
		genderLayout = (LinearLayout) findViewById(R.id.activityGenderBody);
		selectedScope = (TextView) findViewById(R.id.selectedScope);
		genderScope = (TextView) findViewById(R.id.genderScope);
		invitePepBody = (LinearLayout) findViewById(R.id.invitePepBody);//选择邀约者
		visibleScope = (TextView) findViewById(R.id.visibleScope);
		startActivityButton = (TextView) findViewById(R.id.startActivity);
		loadMore = (TextView) findViewById(R.id.loadMore);
		inviteWordsEdit = (EditText) findViewById(R.id.inviteWordsEdit);
		inviteWord = (EditText) findViewById(R.id.inviteWord);
		scenesImage = (ImageView) findViewById(R.id.dating_scenes_image);
		averageText = (TextView) findViewById(R.id.dating_scene_average);
        shopNameView = (AlwaysMarqueeTextView) findViewById(R.id.shopName);
		headerItem = (RelativeLayout) findViewById(R.id.hall_header_item_rela);

	}

	@Override
	protected void initListeners() {
		guestRadioGroup.setOnCheckedChangeListener(this);//是否愿意招待
		choiceSence.setOnClickListener(this);//选择场景
		customSence.setOnClickListener(this);//自定义场景
		loadMore.setOnClickListener(this);
		// The picker writes the chosen time into endTimeText, which submitActivity checks against
		// the placeholder.
		endTimePicker = new DateTimePicker(endTimeText, this);
		timeBody.setOnClickListener(endTimePicker);
		pepCountLayout.setOnClickListener(this);//参加人数
		genderLayout.setOnClickListener(this);//性别
		invitePepBody.setOnClickListener(this);//邀请的人
		startActivityButton.setOnClickListener(this);
		visibleScopeLayout.setOnClickListener(this);
		settingScroll.setOnTouchListener(new InviteTouchListener(LauncherInviteUI.this));
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.create_activity));
		scopeList = new ArrayList<String>();
		// Together with the "100"→true entry below, this makes the default scope the one keyed
		// "100" and leaves "0" unchecked.
		scopeList.add("100");
		selectedUsers = new ArrayList();
		groupNames = new ArrayList<String>();
		groupIds = new ArrayList<String>();
		scopeChecked = new HashMap<String, Boolean>();
		scopeChecked.put("0", false);
		scopeChecked.put("100", true);
		// Every stored group is added unchecked; a null result leaves the dialog with no group
		// rows.
		List<GroupInfo> groupInfos = ChatDatabase.getInstance().listGroups();
		if(groupInfos != null){
			for (GroupInfo groupInfo : groupInfos) {
				groupNames.add(groupInfo.getGroupName());
				groupIds.add(String.valueOf(groupInfo.getGid()));
				scopeChecked.put(String.valueOf(groupInfo.getGid()), false);
			}
		}
		isRoam = getIntent().getBooleanExtra("isRoam", false);
		lat = getIntent().getDoubleExtra("lat", 0);
		lon = getIntent().getDoubleExtra("lon", 0);
		// Must run after the roaming fields are set and after initViews, because it writes into
		// views.
		initSceneFromIntent();
		IntentFilter filter = new IntentFilter("sence_broad_cast_action");
		filter.addAction("custom_sence_broad_cast_action");
		// Scene choices made in DatingSceneUI, which is opened without a result code, arrive
		// through this receiver rather than onActivityResult.
		LocalBroadcastManager.getInstance(this).registerReceiver(sceneReceiver, filter);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 is shared by the user picker and CustomSceneSelectUI. A RESULT_OK result
		// is read as a user selection; any other result that carries data is read as a custom
		// scene.
		if(requestCode == 0 && resultCode == RESULT_OK){//邀约的人
			// clear() empties the old list object before the field is pointed at the returned
			// list.
			selectedUsers.clear();
			selectedUsers = null;
			// selectedUsers becomes an empty list when the "selectList" extra is absent; the count
			// label then shows 0.
			selectedUsers = (ArrayList) data.getSerializableExtra("selectList");
			if(selectedUsers == null){
				selectedUsers = new ArrayList();
			}
			int size = 0;
			if(selectedUsers != null && !selectedUsers.isEmpty()){
				size = selectedUsers.size();
			}
			peopleCountText.setText(getString(R.string.activity_people_count, size));
		} else if(requestCode == 0 && data != null){//自定义场景
			// Mirrors the custom branch of initSceneFromIntent, so submitActivity sends name,
			// address and coordinates.
			sceneType = "1";
			sceneName = data.getStringExtra("scenename");
			address = data.getStringExtra("address");
			sceneLat = data.getDoubleExtra("lat", 0);
			sceneLon = data.getDoubleExtra("lon", 0);
			addressText.setText(address);
			addressText.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(sceneName)){
				customSceneText.setText(sceneName);
				customSceneText.setVisibility(View.VISIBLE);
			} else {
				customSceneText.setVisibility(View.GONE);
			}
			choiceSence.setText(getResources().getString(R.string.change_sence));
			customSence.setVisibility(View.GONE);
			sceneItem.setVisibility(View.GONE);
			sceneSelected = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// All three labels are first reset to their own colours, and then only the checked one
		// turns white, so exactly one option is highlighted.
		if(group.getId() == R.id.guestRG){
			meRadio.setTextColor(getResources().getColor(R.color.me_invite_color));
			youRadio.setTextColor(getResources().getColor(R.color.invite_me));
			aaRadio.setTextColor(getResources().getColor(R.color.invite_aa));
			switch (checkedId) {
			case R.id.launch_invite_aa://aa制
				aaRadio.setTextColor(getResources().getColor(R.color.white));
				guestType = "1";
				break;
			case R.id.launch_invite_me:
				meRadio.setTextColor(getResources().getColor(R.color.white));
				guestType = "0";
				break;
			case R.id.launch_invite_you://你招待
				youRadio.setTextColor(getResources().getColor(R.color.white));
				guestType = "2";
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles clicks first; the switch below handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.invitePepBody://邀请的人
			MyDialogFragment mdf = new MyDialogFragment(
					3, null, R.array.invite_pep_type_array);
				mdf.setListener(new InviteSourceSelectListener(LauncherInviteUI.this));
				mdf.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.activityGenderBody:
			String[] genderScopeTitles = getResources().getStringArray(R.array.activity_people_gender_scope);
			// The current genderType index preselects the dialog row; the titles array lets the
			// listener turn the chosen index back into a label.
			MyDialogFragment genderDialogFragment = new MyDialogFragment(5, getString(R.string.activity_gender), R.array.activity_people_gender_scope, Integer.valueOf(genderType));
			genderDialogFragment.setListener(new InviteOptionListener(LauncherInviteUI.this, genderScopeTitles));
			genderDialogFragment.show(getSupportFragmentManager(), "mdf2");
			break;
		case R.id.activityPepCount:
			String[] staffScopes = getResources().getStringArray(R.array.activity_people_count_scope);
			// Same pattern for the people count: peopleType preselects the row, and the titles
			// array maps the chosen index to a label.
			MyDialogFragment staffDialogFragment = new MyDialogFragment(5, getString(R.string.activity_count), R.array.activity_people_count_scope, Integer.valueOf(peopleType));
			staffDialogFragment.setListener(new InviteCategoryListener(LauncherInviteUI.this, staffScopes));
			staffDialogFragment.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.startActivity:
			submitActivity();
			break;
		case R.id.visibleScopeRel://可见范围
			showVisibleScopeDialog();
			break;
		case R.id.choice_sence://选择场景
			if(!sceneSelected){
				DatingUtils.getInstance().setDatingWithMe(true);
				Intent intent = new Intent(this, DatingSceneUI.class);
				intent.putExtra("isLauncher", launcherTag);
				// Coordinates are forwarded only when roaming; otherwise the scene list gets no
				// position from this screen.
				if(isRoam){
					intent.putExtra("isRoam", isRoam);
					intent.putExtra("lat", lat);
					intent.putExtra("lon", lon);
				}
				startActivity(intent);
				AppUtils.applyTransition(LauncherInviteUI.this, false);
			} else {
				MyDialogFragment myDialogFragment = new MyDialogFragment(
						3, null, R.array.scene_array);
				myDialogFragment.setListener(new InviteSceneSelectListener(LauncherInviteUI.this));
				myDialogFragment.show(getSupportFragmentManager(), "mdf");
			}
			break;
		case R.id.customSence://自定义场景
			Intent intent = new Intent(this, CustomSceneSelectUI.class);
			if(isRoam){
				// Coordinates are passed as strings here, unlike the double extras sent to
				// DatingSceneUI.
				intent.putExtra("lat", lat + "");
				intent.putExtra("lon", lon + "");
			} else {
				// The stored location is a "lat,lon" string. For "31.2,121.5", lats becomes "31.2"
				// and lons "121.5"; without a comma, both stay "0".
				String location = PrefsHelper.getString(NextApplication.appContext,"userinfo", "location");
				String lats = "0";
				String lons = "0";
				if (!TextUtils.isEmpty(location) && location.contains(",")) {
					String[] locations = location.split(",");
					lats = locations[0];
					lons = locations[1];
				}
				intent.putExtra("lat", lats);
				intent.putExtra("lon", lons);
			}
			// Uses request code 0, which onActivityResult tells apart from the user picker by
			// result code.
			startActivityForResult(intent, 0);
			AppUtils.applyTransition(LauncherInviteUI.this, false);
			break;
		case R.id.loadMore:
			// One-way: once the extra options are shown, nothing in this class hides them again.
			loadMore.setVisibility(View.GONE);
			findViewById(R.id.bottomBody).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sceneReceiver);
	}

    @Override
    protected void onResume() {
        super.onResume();

    }
}
