/*
 * Shows a discussion group the user was invited to, loads its members and lets the user join.
 * initLayout ensures a logged-in user, restoring one from local storage or switching to the login
 * screen. It reads the group id from the "gid" query parameter of the intent URI; with no gid but
 * a "uid" it opens that user's profile instead. initData falls back to the "groupid" extra and
 * calls loadMembers, whose response arrives in onSuccess and fills members, groupName and the
 * header views. joinGroup and openChatWithMembers both depend on that member list.
 */
package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.DiscussGroupImageView;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DiscussGroupJoinUI extends BaseFragmentActivity implements ResponseCallback {

	private TextView joinButton;
	private DiscussGroupImageView avatarView;
	private String groupId;
	private TextView memberText;
	private TextView numText;
	private String groupName;
	Dialog loadingDialog;

	/**
	 * Filled only by onSuccess; joinGroup and openChatWithMembers read it.
	 */
	private ArrayList members = new ArrayList();

	void openChatWithMembers(boolean thenClean) {
		// Members are encoded as "id___nickname" entries separated by '#'
		StringBuilder builder = new StringBuilder();
		try {
			// When thenClean is false the current user leads the list. Example: current user 1/Ann
			// and member 2/Bob give "1___Ann#2___Bob#", then the last '#' is removed to give
			// "1___Ann#2___Bob".
			if (!thenClean) {
				builder.append(NextApplication.currentUser.getUid())
						.append("___")
						.append(NextApplication.currentUser.getNickname())
						.append("#");
			}
			for (Iterator iterator = members.iterator(); iterator.hasNext();) {
				UserInfo userInfo = (UserInfo) iterator.next();
				builder.append(userInfo.getUid()).append("___")
						.append(userInfo.getNickname()).append("#");
			}
			// If nothing was appended, lastIndexOf returns -1 and deleteCharAt throws; the catch
			// prints it and the chat opens with an empty member string.
			builder.deleteCharAt(builder.lastIndexOf("#"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The chat id is "group-" plus the group id, e.g. "group-42".
		AppUtils.openChat(this, "group-" + this.groupId,
				builder.toString(), this.groupName, "1", 0, false, true, false,
				false, true);
	}

	/**
	 * Errors are ignored; members stays empty, so joinGroup will not send anything.
	 */
	@Override
	public void onError(VolleyError error, int code, String msg) {
	}

	private void loadMembers() {
		// No request is made without a group id.
		if (!TextUtils.isEmpty(groupId)) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("cid", groupId + "");
			data.put("uid", NextApplication.currentUser.getUid());

			JSONObject jsonObject = apiClient.buildParams("conversation",
					"get_mumbers", NextApplication.currentUser.getToken(),
					data);
			apiClient.request(jsonObject, this);
		}
	}

	final void joinGroup() {
		// Joining needs a group id and at least one member loaded by onSuccess.
		if (!TextUtils.isEmpty(groupId) && members.size() > 0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			loadingDialog = LoadingDialogs.show(this, null, null);
			loadingDialog.setCancelable(false);

			HashMap<String, String> data = new HashMap<String, String>();
			data.put("cid", groupId + "");
			data.put("uid", NextApplication.currentUser.getUid());

			JSONObject jsonObject = apiClient.buildParams("conversation",
					"join_group", NextApplication.currentUser.getToken(), data);
			apiClient.request(jsonObject, new DiscussGroupJoinCallback(this));
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONObject dataObject = jsonObject.optJSONObject("data");
		DiscussGroup discussGroup = new DiscussGroup().fromJson(dataObject);
		// Members are appended to the existing list, which nothing here clears, so each response
		// adds its members again.
		for (int i=0; i<discussGroup.getMembers().size(); i++) {
			UserInfo userInfo = (UserInfo) discussGroup.getMembers().get(i);
			members.add(userInfo);
		}
		
		groupName = discussGroup.getGroupName();
		avatarView.setMember(members);
		memberText.setText(groupName);
		// The count shown comes from the response, e.g. five members fill total_num with 5.
		numText.setText(getString(R.string.total_num, discussGroup
				.getMembers().size()));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.discuss_group_join_layout);

		try {
			// Try to restore the session from local storage before giving up and sending the user
			// to login.
			if (NextApplication.currentUser == null
					|| TextUtils.isEmpty(NextApplication.currentUser.getUid())) {
				NextApplication.currentUser = new UserInfo2().loadFromLocal(this);
				if (NextApplication.currentUser == null
						|| TextUtils.isEmpty(NextApplication.currentUser.getUid())) {
					startActivity(new Intent(this, LoginUI.class));
					finish();
					// Returning skips the URI parsing after the activity has been finished.
					return;
				}
			}

			Intent intent = getIntent();
			// The intent is turned into its URI form so its query parameters can be read.
			Uri uri = Uri.parse(intent.toURI());
			String theGid = uri.getQueryParameter("gid");

			if (!TextUtils.isEmpty(theGid)) {
				groupId = theGid;
			} else {
				// Without a gid, a uid parameter leads to that user's profile instead of a group.
				String uid = uri.getQueryParameter("uid");
				UserInfo contact = new UserInfo();
				contact.setUid(uid);
				if (!TextUtils.isEmpty(uid)) {
					AppUtils.openUserInfo(this, contact, true);
				}
			}
		} catch (Exception e) {
			// Any failure here is only printed, and groupId can stay null.
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		this.joinButton = (TextView) this.findViewById(R.id.join_discuss_group);
		this.avatarView = (DiscussGroupImageView) this
				.findViewById(R.id.join_discuss_group_avatar);
		this.memberText = (TextView) this
				.findViewById(R.id.join_discuss_group_member);
		this.numText = (TextView) this.findViewById(R.id.join_discuss_group_num);
	}

	@Override
	protected void initListeners() {
		this.joinButton.setOnClickListener(new DiscussJoinClickListener(this));
	}

	@Override
	protected void initData() {
		// A group id already taken from the URI wins; otherwise the "groupid" extra is used, and
		// loadMembers skips the request if both are empty.
		if (!TextUtils.isEmpty(groupId)) {
			;
		} else {
			groupId = this.getIntent().getStringExtra("groupid");
		}
		this.loadMembers();
	}

}
