/*
 * Lists the user's chat groups from ChatDatabase so a friend, given by the "fuid" extra, can be
 * moved into one via the "friend"/"move_group" request. With "isOnlyCreateGroup" the list starts
 * empty and is used only to create a group. The list header gets a NewGroupClickListener, and
 * createGroup sends "friend_group_add". A row tap sends the group id as a message to
 * MoveGroupHandler. The results come back through CreateGroupCallback and MoveGroupCallback.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.MoveGroupAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoveGroupUI extends BaseFragmentActivity implements 
AdapterView.OnItemClickListener {
	
	Dialog progressDialog;
	
	private String friendUid = null;
	
	List groups = null;
	private ListView groupList = null;
	
	private View headerView = null;
	
	private boolean createOnly;
	
	/**
	 * Receives the tapped group's id as msg.what from onItemClick.
	 */
	Handler handler = new MoveGroupHandler(this);
	
	MoveGroupAdapter groupAdapter;
	
	final void createGroup(String name) {
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("groupname", name);
		params.put("resolution", AppUtils.getResolution(this));
		JSONObject param = apiClient.buildParams("friend", "friend_group_add", NextApplication.currentUser.getToken(), params);
		// The group name is handed to the callback along with the activity.
		apiClient.request(param, new CreateGroupCallback(MoveGroupUI.this, name));
	}
	
	final void moveToGroup(String gid) {
		// In create-only mode friendUid is never read from the intent, so a move request is never
		// sent.
		if (TextUtils.isEmpty(friendUid)) return;
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("fuid", friendUid);
		params.put("gid", gid);
		params.put("resolution", AppUtils.getResolution(MoveGroupUI.this));
		JSONObject param = apiClient.buildParams("friend", "move_group", NextApplication.currentUser.getToken(), params);
		apiClient.request(param, new MoveGroupCallback(MoveGroupUI.this));
	}
	
	private void loadGroups() {
		// Any earlier dialog is dismissed before a new one is shown, so repeated loads never stack
		// dialogs.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = LoadingDialogs.show(this, null, null);
		progressDialog.setCancelable(false);
		// Create-only mode shows no existing groups; otherwise they are read from the local
		// database on this thread.
		if (createOnly) {
			groups = new ArrayList();
		} else {
			groups = ChatDatabase.getInstance().listGroups();
		}
		groupAdapter = new MoveGroupAdapter(MoveGroupUI.this, groups);
		groupList.setAdapter(groupAdapter);
		// The dialog is dismissed in the same call that showed it, since the groups are read
		// synchronously.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			createOnly = intent.getBooleanExtra("isOnlyCreateGroup", false);
			if (!createOnly) friendUid = intent.getStringExtra("fuid");
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.move_group_layout);
	}

	@Override
	protected void initViews() {
		groupList = (ListView) findViewById(R.id.group_list);
		
		headerView = View.inflate(this, R.layout.move_group_list_header, null);
		groupList.addHeaderView(headerView);
	}

	@Override
	protected void initListeners() {
		if (!createOnly) groupList.setOnItemClickListener(MoveGroupUI.this);
		headerView.setOnClickListener(new NewGroupClickListener(MoveGroupUI.this));
	}

	@Override
	protected void initData() {
		groups = new ArrayList();
		// The extras must be read before loadGroups, because createOnly decides where the groups
		// come from.
		readIntentExtras();
		loadGroups();
		if (createOnly) {
			setTitleText(getResources().getString(R.string.create));
		} else {
			setTitleText(getResources().getString(R.string.move_group));
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		FaceIcons.isDebug = true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getChildAt 使用可见项的下标
		View childView = parent.getChildAt(position - parent.getFirstVisiblePosition());
		if (childView != null) {
			View groupNameView = childView.findViewById(R.id.groupName);
			if (groupNameView != null) {
				Message msg = handler.obtainMessage();
				// The groupName view's tag must hold a numeric group id; Integer.valueOf throws on
				// any other text.
				msg.what = Integer.valueOf(groupNameView.getTag().toString());
				handler.sendMessage(msg);
			}
		}
	}

}
