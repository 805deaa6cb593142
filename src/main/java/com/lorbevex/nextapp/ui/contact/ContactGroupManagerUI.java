/*
 * Manages contacts by group. groups holds GroupInfo objects whose user lists back the expandable
 * list through ContactExpandableAdapter, which receives this activity as context and as child and
 * group listener. The "single" extra turns on single-select mode. In that mode a child click
 * returns the chosen user's uid, nickname and avatar as the activity result, and the create button
 * and long-click menus are disabled. Otherwise a child click opens FriendInfoUI, and long clicks
 * open menus for managing groups or moving a user. onResume starts ContactGroupLoadThread each
 * time, and also requests friend/friend_group when FaceIcons.isDebug is set.
 */
package com.lorbevex.nextapp.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChildActionListener;
import com.lorbevex.nextapp.adapter.ContactExpandableAdapter;
import com.lorbevex.nextapp.adapter.GroupActionListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.nearby.MoveGroupUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系人列表分组管理
 */
public class ContactGroupManagerUI  extends BaseFragmentActivity  implements ChildActionListener, GroupActionListener{
	
	ContactExpandableAdapter adapter;
	
	private ExpandableListView groupList;
	
	/**
	 * Created in the constructor, so the same list exists before initData hands it to the adapter.
	 */
	List groups;
	
	private TextView createButton = null;//创建
	
	/**
	 * Read from the "single" extra in initData. It defaults to false when the extra or the intent
	 * is absent.
	 */
	private boolean singleSelect = false;
	int groupIndex;
	int childIndex;
	
	public ContactGroupManagerUI() {
		this.groups = new ArrayList();
	}
	/**
	 * 加载分组
	 */
	private void loadGroupsFromServer(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", NextApplication.currentUser.getUid());
		JSONObject json = NetRequest.getInstance().buildParams("friend","friend_group", NextApplication.currentUser.getToken(), map);
		NetRequest.getInstance().request(json, new ContactGroupLoadCallback(ContactGroupManagerUI.this));
	}
	@Override
	public void onGroupLongClick(int groupPosition) {
		// The group menu ignores groupPosition and is shown only outside single-select mode.
		if(!singleSelect){
			MyDialogFragment dialogFragment = new MyDialogFragment(3, null, R.array.contact_manager_array);
			dialogFragment.setListener(new ContactGroupManageCallback(ContactGroupManagerUI.this));
			dialogFragment.show(getSupportFragmentManager(), "mdf");
		}
	}
	@Override
	public void onChildLongClick(int groupPosition, int childPosition) {
		if(!singleSelect){
			GroupInfo groupInfo = (GroupInfo)groups.get(groupPosition);
			// The selected user is captured in ContactGroupMoveCallback, so the move menu acts on
			// that user.
			final UserInfo user = (UserInfo) groupInfo.getUserList().get(childPosition);
			MyDialogFragment dialogFragment = new MyDialogFragment(3, null, R.array.move_group_array);
			dialogFragment.setListener(new ContactGroupMoveCallback(ContactGroupManagerUI.this, user));
			dialogFragment.show(getSupportFragmentManager(), "mdf");
		}
	}
	@Override
	public void onGroupToggle(boolean isExpand, int groupPosition) {
		if(isExpand){
			// An expanded group collapses and a collapsed one expands.
			groupList.collapseGroup(groupPosition);
		}else{
			groupList.expandGroup(groupPosition);
		}
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.invite_people_layout);
	}

	@Override
	public void onChildClick(int groupPosition, int childPosition) {
		GroupInfo group = (GroupInfo) groups.get(groupPosition);
		UserInfo user = (UserInfo)group.getUserList().get(childPosition);
		if(singleSelect){
			Intent intent=new Intent();
			intent.putExtra("uid", user.getUid());
			intent.putExtra("username", user.getNickname());
			intent.putExtra("avatarurl", user.getAvatar());
			// isgroup false marks the result as a single user rather than a group.
			intent.putExtra("isgroup",false);
			setResult(Activity.RESULT_OK, intent);
			AppUtils.applyTransition(this, true);
		}else{
			Intent intent = new Intent(this, FriendInfoUI.class);
			// Only uid, nickname, gender, avatar, age and sightml are copied into the UserInfo
			// sent as the "info" extra.
			UserInfo userInfo = new UserInfo();
			userInfo.setUid(user.getUid());
			userInfo.setNickname(user.getNickname());
			userInfo.setGender(user.getGender());
			userInfo.setAvatar(user.getAvatar());
			userInfo.setAge(user.getAge());
			userInfo.setSightml(user.getSightml());
			intent.putExtra("info", userInfo);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
		}
	}
	@Override
	protected void initViews() {
		createButton = (TextView)findViewById(R.id.app_btn_right);
		createButton.setText(getString(R.string.create));
		createButton.setVisibility(View.VISIBLE);
		groupList = (ExpandableListView)findViewById(R.id.invitePepList);
	}
	@Override
	protected void initListeners() {
		// onClick first runs the base handler, then opens MoveGroupUI in create-only mode for
		// app_btn_right.
		createButton.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		if(getIntent()!=null){
			singleSelect = getIntent().getBooleanExtra("single", false);
		}
		setTitleText(getString(R.string.sort_group));
		if(singleSelect){
			// Single-select mode hides the create button that initViews made visible.
			createButton.setVisibility(View.GONE);
		}
		adapter = new ContactExpandableAdapter(groups, this, this, this);
		groupList.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			Intent intent=new Intent(this, MoveGroupUI.class);
			intent.putExtra("isOnlyCreateGroup", true);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Groups reload on every resume, including after returning from MoveGroupUI or
		// FriendInfoUI.
		new ContactGroupLoadThread(ContactGroupManagerUI.this).start();
		if(FaceIcons.isDebug){
			loadGroupsFromServer();//加载网络
		}
	}
}
