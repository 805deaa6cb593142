/*
 * Lists the user's contact groups read from the local ChatDatabase and lets the user rename or
 * delete them through the server API. The adapter and every edit method share contactGroups, so
 * each position passed to deleteGroup, renameGroup or showRenameDialog indexes that list.
 * confirmDeleteGroup and showRenameDialog open dialogs whose listeners receive this activity and
 * the row position. deleteGroup and renameGroup post the request and hand the outcome to callbacks
 * that also receive that position. At most one blocking loading dialog is kept in loadingDialog.
 */
package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ContactManagerUI extends BaseFragmentActivity {
	private ListView listView;
	/**
	 * Raw list of GroupInfo; the same list object is handed to the adapter in initData.
	 */
	List contactGroups = new ArrayList();
	ContactManagerAdapter adapter;
	Dialog loadingDialog;
	
	void deleteGroup(View view, int position) {
		// Dismiss any earlier dialog first so its reference is not overwritten while it is still
		// showing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);
		
		HashMap<String, String> data = new HashMap<String, String>();
		// position must be a valid index into contactGroups, or get throws before any request is
		// sent.
		int gid = ((GroupInfo)contactGroups.get(position)).getGid();
		
		// The id is sent as a decimal string, e.g. gid 7 becomes "7".
		data.put("gid", gid + "");
		data.put("uid", NextApplication.currentUser.getUid());
		
		JSONObject jsonObject = apiClient.buildParams("friend", "friend_group_del", NextApplication.currentUser.getToken(), data);
		// The callback gets the row view and position as well as gid, so it can act on the row
		// after the server replies.
		apiClient.request(jsonObject, new ContactManagerDeleteCallback(this, view, gid, position));
	}
	
	final void confirmDeleteGroup(final View view, final int position) {
		MyViewDialogFragment mdf = new MyViewDialogFragment();
		mdf.setTexts(null, getString(R.string.make_sure_delete_contact_group));
		mdf.setOkListener(new ContactItemRemoveCallback(this, view, position));
		mdf.show(getSupportFragmentManager(), "mdf");
	}
	
	void collapseView(View view, Animation.AnimationListener listener) {
		// The current measured height is the starting height of the collapse; a view not yet
		// measured starts from 0.
		int initialHeight = view.getMeasuredHeight();
		Animation anim = new ContactCollapseAnimation(this, view, initialHeight);
		if (listener != null) {
			anim.setAnimationListener(listener);
		}
		// The collapse runs for 200 milliseconds.
		anim.setDuration(200);
		view.startAnimation(anim);
	}
	
	final void showRenameDialog(final View view, final int position
			) {
		// The input is prefilled with the group's current name taken from contactGroups.
		MyViewDialogFragment mdf = new MyViewDialogFragment(0, 
				getString(R.string.modify_contact_name), null, 
				((GroupInfo)contactGroups.get(position)).getGroupName());
		mdf.setViewListener(new ContactNameCallback(this, position));
		mdf.show(getSupportFragmentManager(), "mdf");
	}
	
	void renameGroup(String groupname, int position) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);
		
		HashMap<String, String> data = new HashMap<String, String>();
		int gid = ((GroupInfo)contactGroups.get(position)).getGid();
		
		data.put("groupname", groupname);
		data.put("gid", gid + "");
		data.put("uid", NextApplication.currentUser.getUid());
		
		JSONObject jsonObject = apiClient.buildParams("friend", "friend_group_edit", NextApplication.currentUser.getToken(), data);
		// The new name travels with the callback so it can be applied to the row at position.
		apiClient.request(jsonObject, new ContactRemarkCallback(this, position, groupname));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.contact_manager_layout);
	}

	@Override
	protected void initViews() {
		this.listView = (ListView)this.findViewById(R.id.contact_manager_lv);

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		this.setTitleText(this.getString(R.string.contact_manager));
		// read from db.
		List grouplist = ChatDatabase.getInstance().listGroups();
		// A null result from the database leaves the list empty; each entry is cast to GroupInfo,
		// so any other type throws ClassCastException.
		if (grouplist != null) {
			for (Iterator iterator = grouplist.iterator(); iterator.hasNext();) {
				GroupInfo info = (GroupInfo) iterator.next();
				contactGroups.add(info);
			}
		}
		this.adapter = new ContactManagerAdapter(this, this
				, R.layout.contact_manager_item, contactGroups);
		this.listView.setAdapter(adapter);
	}

}
