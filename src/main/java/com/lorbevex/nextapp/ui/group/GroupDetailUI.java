/*
 * Shows the details of one group and lets the user act on it. The screen reads a group id and
 * status from the launching intent, binds a placeholder record, then asks the server for
 * "group_details" and rebinds with the parsed reply. The record's status decides which sections
 * appear, and its manage level decides what the bottom button, the space row and member taps do.
 * The settings screen (request 1) and the invite picker (request 0) report back through
 * onActivityResult; settings edits set dataChanged, so finish returns the gid to the caller.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.EventInviteAdapter;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.GroupDetailVo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.evnolor.custom.TagsViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own response callback for the detail request; the cancel and invite requests use
 * separate callback objects.
 */
public class GroupDetailUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ResponseCallback {
	/**
	 * Comes from the "gid" extra; if the extra is absent, the field's default of 0 is kept and
	 * sent to the server.
	 */
	int groupId;
	
	/**
	 * Replaced by a fresh object on every successful load, so edits made to it locally (mask and
	 * hiding) last only until the next reload.
	 */
	private GroupDetailVo groupDetail;
	
	private ImageView avatarView;
	private TextView nameView;
	private TextView idView;
	private LinearLayout typeLayout;
	private TextView typeView;
	private LinearLayout memberLayout;
	private GridView memberGrid;
	private LinearLayout addLayout;
	private LinearLayout addClickLayout;
	private TextView addView;
	private LinearLayout levelLayout;
	private LinearLayout levelClickLayout;
	private ImageView levelImage;
	private TextView numView;
	private LinearLayout dynamicLayout;
	private LinearLayout dynamicClickLayout;
	private TextView dynamicNumView;
	private TextView dynamicContentView;
	private ImageView dynamicImage;
	private LinearLayout addressLayout;
	private TextView addressView;
	private TextView distanceView;
	private LinearLayout desLayout;
	private TextView desView;
	private LinearLayout tagLayout;
	private TagsViewGroup tagsGroup;
	private LinearLayout dateLayout;
	private TextView dateView;
	private LinearLayout cancelLayout;
	private TextView cancelView;
	private TextView bottomButton;
	
	/**
	 * Starts null; it must be found in initViews before applyStatusVisibility or initListeners
	 * touch it.
	 */
	private TextView rightButton = null;
	
	/**
	 * Holds at most one invite progress dialog; a new invite dismisses the old one first.
	 */
	Dialog loadingDialog;
	
	/**
	 * Set only when the settings screen returns type 0; it makes finish attach result 8081 with
	 * the gid.
	 */
	private boolean dataChanged;
	
	/**
	 * Status 0 shows the pending layout, status 1 shows the full layout, and any other status
	 * closes the screen. bindData runs this first, so its later manage-level switch can still hide
	 * the add row for non-members.
	 */
	private void applyStatusVisibility(GroupDetailVo group) {
        if (group.getStatus() == 0) {//未创建
        	
        	setTitleText(getString(R.string.verify_group_title));
        	
        	idView.setVisibility(View.GONE);
        	
        	// Only manage level 0 may cancel a pending creation; every other level gets the cancel
        	// row hidden.
        	if(group.getManageLevel() == 0){
        		cancelLayout.setVisibility(View.VISIBLE);
        	}else {
				cancelLayout.setVisibility(View.GONE);
			}
        	
        	bottomButton.setVisibility(View.GONE);
        	
        	typeLayout.setVisibility(View.VISIBLE);
        	
        	memberLayout.setVisibility(View.GONE);
        	addLayout.setVisibility(View.GONE);
        	levelLayout.setVisibility(View.GONE);
        	dynamicLayout.setVisibility(View.GONE);
        	dateLayout.setVisibility(View.GONE);
        }else if(group.getStatus() == 1){//已创建
        	setTitleText(getString(R.string.group_detail_title));
        	
        	// The settings button is only ever made visible here, for levels 0 to 2; this method
        	// never hides it.
        	if(group.getManageLevel()==0||group.getManageLevel()==1||group.getManageLevel()==2){
        		rightButton.setVisibility(View.VISIBLE);
        	}
        	
        	//群id
        	idView.setVisibility(View.VISIBLE);
        	
        	//取消创建
        	cancelLayout.setVisibility(View.GONE);
        	
        	// Level -2 gets no bottom button; every other level, -1 included, sees one.
        	if(group.getManageLevel()!=-2){
        		bottomButton.setVisibility(View.VISIBLE);
        	}else {
				bottomButton.setVisibility(View.GONE);
			}
        	
        	//创建中
        	typeLayout.setVisibility(View.GONE);
        	
        	//已有成员
        	memberLayout.setVisibility(View.VISIBLE);
        	//添加成员
        	addLayout.setVisibility(View.VISIBLE);
        	//等级
        	levelLayout.setVisibility(View.VISIBLE);
        	
        	dynamicLayout.setVisibility(View.VISIBLE);
        	
        	dateLayout.setVisibility(View.VISIBLE);
        }else{
        	// The overridden finish runs, so a pending dataChanged result is still delivered.
        	finish();
        }
    }
	

	@Override
	protected void initLayout() {
		setContentView(R.layout.groupdetail_layout);
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		avatarView = (ImageView) findViewById(R.id.group_avatar);
		nameView = (TextView) findViewById(R.id.group_name);
		idView = (TextView) findViewById(R.id.group_id);
		typeLayout = (LinearLayout) findViewById(R.id.group_type_bg);
		typeView = (TextView) findViewById(R.id.group_type);
		memberLayout = (LinearLayout) findViewById(R.id.group_member_bg);
		memberGrid = (GridView) findViewById(R.id.group_member);
		addLayout = (LinearLayout) findViewById(R.id.group_add_bg);
		addClickLayout = (LinearLayout) findViewById(R.id.group_add_click_bg);
		addView = (TextView) findViewById(R.id.group_add);
		levelLayout = (LinearLayout) findViewById(R.id.group_level_bg);
		levelClickLayout = (LinearLayout) findViewById(R.id.group_level_click_bg);
		levelImage = (ImageView) findViewById(R.id.group_level);
		numView = (TextView) findViewById(R.id.group_num);
		dynamicLayout = (LinearLayout) findViewById(R.id.group_dynamic_bg);
		dynamicClickLayout = (LinearLayout) findViewById(R.id.group_dynamic_click_bg);
		dynamicNumView = (TextView) findViewById(R.id.group_dynamic_num);
		dynamicContentView = (TextView) findViewById(R.id.group_dynamic_content);
		dynamicImage = (ImageView) findViewById(R.id.group_dynamic_image);
		addressLayout = (LinearLayout) findViewById(R.id.group_address_bg);
		addressView = (TextView) findViewById(R.id.group_address);
		distanceView = (TextView) findViewById(R.id.group_distance);
		desLayout = (LinearLayout) findViewById(R.id.group_des_bg);
		desView = (TextView) findViewById(R.id.group_des);
		tagLayout = (LinearLayout) findViewById(R.id.group_tag_bg);
		tagsGroup = (TagsViewGroup) findViewById(R.id.group_tag);
		dateLayout = (LinearLayout) findViewById(R.id.group_date_bg);
		dateView = (TextView) findViewById(R.id.group_date);
		cancelLayout = (LinearLayout) findViewById(R.id.group_cancel_bg);
		cancelView = (TextView) findViewById(R.id.group_cancel);
		bottomButton = (TextView) findViewById(R.id.group_bottom_btn);
	}

	@Override
	protected void initListeners() {
		addClickLayout.setOnClickListener(this);
		levelClickLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		memberGrid.setOnItemClickListener(this);
	}

	@Override
	public void onRequestStart() {

	}

	/**
	 * Binds an empty record before the network reply arrives. With no "status" extra the default
	 * of 1 selects the created-group layout.
	 */
	@Override
	protected void initData() {
		groupDetail = new GroupDetailVo();
		groupId = getIntent().getIntExtra("gid", groupId);
		int status = getIntent().getIntExtra("status", 1);
		groupDetail.setStatus(status);
		bindData(groupDetail);
		
		rightButton.setText(getString(R.string.group_discussion_setting));
		// Clears the cached group-space text stored under "groupdynamic" plus the gid, for example
		// "groupdynamic42".
		PrefsHelper.putString(this, "userinfo", "groupdynamic"+groupId, "");
		
		loadGroupDetails();
	}
	
	/**
	 * Fills every section from one record. It is called twice: first with the placeholder, whose
	 * fields are mostly empty, then with the server data. Fields that are empty leave the earlier
	 * text untouched.
	 */
	private void bindData(GroupDetailVo groupDetail){
		//圈子群组件控制
		applyStatusVisibility(groupDetail);
		
		// Cleared first so that a message from an earlier bind does not stay on screen when the
		// new record has none.
		dynamicContentView.setText("");
		if (!TextUtils.isEmpty(groupDetail.getThumb())) {
			NextApplication.displayImage(avatarView, groupDetail.getThumb());
		}
		if (!TextUtils.isEmpty(groupDetail.getGroupName())) {
			nameView.setText(groupDetail.getGroupName());
		}
		if(groupDetail.getGid()!=0){
			idView.setText(groupDetail.getGid()+"");
		}
		if (!TextUtils.isEmpty(groupDetail.getAddrType())) {
			typeView.setText(groupDetail.getAddrType());
		}
		// The adapter receives both the member list and the member count.
		EventInviteAdapter adapter =new EventInviteAdapter(groupDetail.getMemberList(),this,groupDetail.getMembers());
		memberGrid.setAdapter(adapter);
		AppUtils.setGroupLevel(levelImage, groupDetail.getLevel());
		numView.setText(getString(R.string.num_of_group,groupDetail.getMaxNum()));
		if(groupDetail.getSpace()!=null){
			if (!TextUtils.isEmpty(groupDetail.getSpace().getMessage())) {
				dynamicContentView.setText(groupDetail.getSpace().getMessage());
			}
			if(groupDetail.getSpace().getPicture()!=null
					&&!TextUtils.isEmpty(groupDetail.getSpace().getPicture().getPic())){
				dynamicImage.setVisibility(View.VISIBLE);
				NextApplication.displayImage(dynamicImage, groupDetail.getSpace().getPicture().getPic());
			}else {
				dynamicImage.setVisibility(View.GONE);
			}
			dynamicNumView.setText(groupDetail.getSpace().getNumber()+"");	
		}else {
			dynamicNumView.setText("0");
			dynamicImage.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(groupDetail.getAddress())) {
			addressView.setText(groupDetail.getAddress());
		}
		// Always written, so the placeholder shows its default distance followed by "km".
		distanceView.setText(groupDetail.getDistance()+"km");
		if (!TextUtils.isEmpty(groupDetail.getDescribe())) {
			desView.setText(groupDetail.getDescribe());
		}
		if(!TextUtils.isEmpty(groupDetail.getTags())){
			List<String> tags = new ArrayList<String>();
			String tagStr = groupDetail.getTags();
			// Tags are comma-separated. "a,b" gives two labels, while ",," splits to an empty
			// array, so the row is hidden by the size check below.
			String[] tagArray = tagStr.split(",");
			for (int i=0;i<tagArray.length;i++) {
				tags.add(tagArray[i]);
			}
			LabelAdapter labelAdapter = new LabelAdapter(tags, GroupDetailUI.this,R.drawable.offline_interest_cb_bg);
			tagsGroup.removeAllViews();
			tagsGroup.setAdapter(labelAdapter);
			if(tags.size()>0){
				tagLayout.setVisibility(View.VISIBLE);
			}else {
				tagLayout.setVisibility(View.GONE);
			}
		}else {
			tagLayout.setVisibility(View.GONE);
		}
		// The dateline must be a decimal number string, because Long.parseLong throws on anything
		// else.
		if(!TextUtils.isEmpty(groupDetail.getDateline())){
			dateView.setText(getString(R.string.event_invite_time,AppUtils.formatDate(Long.parseLong(groupDetail.getDateline()))));
		}
		// Levels 0 to 2 count as members: they get the send-message label and a clickable space
		// row. Any other level is treated as an outsider.
		switch (groupDetail.getManageLevel()) {
		case 0:
		case 1:
		case 2:
			bottomButton.setText("发送消息");
			dynamicClickLayout.setOnClickListener(this);
			break;
		// Non-members lose the add row and space picture, and see a warning in place of the space
		// text, which overrides what was bound above.
		default:
			addLayout.setVisibility(View.GONE);
			dynamicImage.setVisibility(View.GONE);
			dynamicContentView.setText(getString(R.string.group_space_waring));
			bottomButton.setText("加入群组");
			break;
		}
		
	}
	
	/**
	 * Sends "cancel_create" for this gid with the current user's uid and token; the reply is
	 * handled by GroupDeleteCallback rather than this activity.
	 */
	private void cancelGroupCreation() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", groupId+"");
		params.put("uid", NextApplication.currentUser.getUid());
		
		JSONObject jsonObject = apiClient.buildParams("group", "cancel_create",
				NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, new GroupDeleteCallback(
				GroupDetailUI.this));
	}
	
	/**
	 * The reply comes back to this activity's onSuccess or onError.
	 */
	private void loadGroupDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", groupId+"");
		params.put("uid", NextApplication.currentUser.getUid());
		
		JSONObject jsonObject = apiClient.buildParams("group", "group_details",
				NextApplication.currentUser.getToken(), params);
		apiClient.request(jsonObject, this);
	}

	/**
	 * A non-null VolleyError means a transport failure, which is only printed. Otherwise the
	 * server message is shown as a toast.
	 */
	@Override
	public void onError(VolleyError error, int code, String data) {
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, data);
			// This one server code also closes the screen.
			if(1310420 == code){
				finish();
			}
		}	
	}

	/**
	 * Takes the "data" object of the reply; optJSONObject yields null if it is missing, and that
	 * null goes to fromJson.
	 */
	@Override
	public void onSuccess(JSONObject result) {
		JSONObject jsonData = result.optJSONObject("data");
		groupDetail = new GroupDetailVo();
		groupDetail.fromJson(jsonData);
		bindData(groupDetail);
	}
	
	@Override
	public void finish() {
		// Only settings changes of type 0 set the flag, so most exits return no result.
		if (dataChanged) {
			Intent intent = new Intent();
			intent.putExtra("gid", groupId);
			setResult(8081, intent);
		}
		super.finish();
	}
	
	/**
	 * Request 0 is the invite picker and request 1 is the settings screen; both are handled only
	 * when the result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<UserInfo> selectList = (ArrayList<UserInfo>) data.getSerializableExtra("selectList");
			if (selectList != null && !selectList.isEmpty()) {
				// An empty or missing selection sends no request.
				inviteMembers(selectList);
			}
  		}else if(requestCode == 1&&resultCode == Activity.RESULT_OK){
			// Settings returns type 0 for changed options and type 1 or 2 to close this screen;
			// types 1 and 2 are handled the same way.
			int type = data.getIntExtra("type", 0);
			if(type == 0){
				//设置
				int mask = data.getIntExtra("mask", 0);
				int hiding = data.getIntExtra("hiding", 0);
				// Only the local record changes here; no reload is made.
				groupDetail.setMask(mask);
				groupDetail.setHiding(hiding);
				dataChanged = true;
			}else if(type == 1){
				Intent i = new Intent();
				i.putExtra("gid", groupId);
				setResult(8081, i);
				// finish is called before the broadcast, but the broadcast is still sent because
				// finish does not return early.
				finish();
				Intent _intent = new Intent("com.lorbevex.nextapp.group_changed");
				LocalBroadcastManager.getInstance(this).sendBroadcast(_intent);
			}else if(type == 2){
				Intent i = new Intent();
				i.putExtra("gid", groupId);
				setResult(8081, i);
				finish();
				Intent _intent = new Intent("com.lorbevex.nextapp.group_changed");
				LocalBroadcastManager.getInstance(this).sendBroadcast(_intent);
			}
  		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Joins the selected uids with commas, with no trailing comma: uids 5, 9 and 12 give "5,9,12".
	 * It sends "group_invite" with that list, the gid and the current user's uid.
	 */
	private void inviteMembers(ArrayList<UserInfo> selectList) {
		if (selectList.size() > 0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = LoadingDialogs.show(this, null, null);
			// Made non-cancelable so that a back press cannot dismiss it while the request is
			// running.
			loadingDialog.setCancelable(false);
			Map<String, String> params = new HashMap<String, String>();
			StringBuffer sbMember = new StringBuffer();
			for (int i = 0; i < selectList.size(); i++) {
				if (i == selectList.size() - 1) {
					sbMember.append(selectList.get(i).getUid());
				} else {
					sbMember.append(selectList.get(i).getUid() + ",");
				}
			}
			params.put("invite_uid", sbMember.toString());
			params.put("gid", groupId+"");
			params.put("uid", NextApplication.currentUser.getUid());

			JSONObject jsonObject = apiClient.buildParams("group", "group_invite", NextApplication.currentUser.getToken(), params);
			apiClient.request(jsonObject, new GroupDetailRequestCallback(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids below are matched.
		super.onClick(v);
		switch (v.getId()) {
		// Passes the current record's fields to the manager screen and waits on request code 1 for
		// the outcome.
		case R.id.app_btn_right:
			Intent groupSetting = new Intent(GroupDetailUI.this, GroupManagerUI.class);
			groupSetting.putExtra("gid", groupDetail.getGid());
			groupSetting.putExtra("mask", groupDetail.getMask());
			groupSetting.putExtra("hiding", groupDetail.getHiding());
			groupSetting.putExtra("manager_type", groupDetail.getManageLevel());
			groupSetting.putExtra("desc", groupDetail.getDescribe());
			groupSetting.putExtra("tags", groupDetail.getTags());
			groupSetting.putExtra("groupName", groupDetail.getGroupName());
			groupSetting.putExtra("groupAddress", groupDetail.getAddress());
			groupSetting.putExtra("thumb", groupDetail.getThumb());
			startActivityForResult(groupSetting, 1);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.group_add_click_bg:
			// With no loaded members the invite screen is not opened at all.
			if(groupDetail.getMemberList()==null||groupDetail.getMemberList().size()<=0)return;
			ArrayList<String> cantSelect=new ArrayList<String>();
			for (int i = 0; i < groupDetail.getMemberList().size(); i++) {
				UserInfo2 memberModel=(UserInfo2) groupDetail.getMemberList().get(i);
				// Collects the uids of every member except the current user, skipping blank uids,
				// and sends them as "cantSelectList".
				if(!TextUtils.isEmpty(memberModel.getUid())&&!memberModel.getUid().equals(NextApplication.currentUser.getUid())){
					cantSelect.add(memberModel.getUid());
				}
			}
			Intent intent=new Intent(GroupDetailUI.this, GroupInviteMemberUI.class);
			intent.putExtra("cantSelectList", cantSelect);
			intent.putExtra("groupAvator", groupDetail.getThumb());
			intent.putExtra("groupName", groupDetail.getGroupName());
			intent.putExtra("groupId", groupDetail.getGid());
			intent.putExtra("groupAddress", groupDetail.getAddress());
			startActivityForResult(intent, 0);
			AppUtils.applyTransition(this, false);
			break;
		// Opens a help page chosen by group level. Levels 2 to 5 and 101 to 103 have their own
		// pages; any other value, including 1, opens the level-1 page.
		case R.id.group_level_click_bg:
			switch (groupDetail.getLevel()) {
			case 2:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_2.html", this);
				break;
			case 3:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_3.html", this);
				break;
			case 4:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_4.html", this);
				break;
			case 5:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_5.html", this);
				break;
			case 101:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_v1.html", this);
				break;
			case 102:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_v2.html", this);
				break;
			case 103:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_v3.html", this);
				break;
			default:
				AppUtils.openUrl("http://www.groups.example/faq/group_intro/group_level_1.html", this);		
				break;
			}
			break;
		case R.id.group_dynamic_click_bg:
			Intent logIntent = new Intent(GroupDetailUI.this, GroupSpaceUI.class);
			logIntent.putExtra("gid", groupId);
			logIntent.putExtra("manager_type", groupDetail.getManageLevel());
			startActivity(logIntent);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.group_cancel:
			cancelGroupCreation();
			break;
		case R.id.group_bottom_btn:
			// Levels 0 to 2 open the group chat, and anyone else goes to the join screen, matching
			// the button label set in bindData.
			switch (groupDetail.getManageLevel()) {
			case 0:
			case 1:
			case 2:
				//成员,发消息
				AppUtils.openChat(GroupDetailUI.this, "superGroup-" + groupDetail.getGid(), groupDetail.getThumb(), groupDetail.getGroupName(), "0", -1, false, true, false, false, true);
				break;
			default:
				Intent jointent = new Intent(GroupDetailUI.this, JoinGroupUI.class);
				jointent.putExtra("gid",groupId);
				startActivity(jointent);
				AppUtils.applyTransition(this, false);				
				break;
			}

			break;
		default:
			break;
		}
		
	}

	/**
	 * Level -1 ignores taps. Otherwise a tap on the last laid-out cell opens the full member list,
	 * and any other cell opens that member's profile.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(groupDetail.getManageLevel()!=-1){
			// getChildCount counts the cells currently laid out, so with 6 cells a tap on position
			// 5 goes to the list.
			if (parent.getChildCount() - 1 == position) {
				Intent memeberListIntent = new Intent(GroupDetailUI.this, GroupMemberListUI.class);
				memeberListIntent.putExtra("gid", groupDetail.getGid());
				memeberListIntent.putExtra("manager_type", groupDetail.getManageLevel());
				memeberListIntent.putExtra("manager", false);
				startActivity(memeberListIntent);
				AppUtils.applyTransition(this, false);
			} else {
				// The grid position is used directly as an index into the member list.
				AppUtils.openUserInfo(GroupDetailUI.this, (UserInfo) groupDetail.getMemberList().get(position), false);
			}
		}
		
	}
}
