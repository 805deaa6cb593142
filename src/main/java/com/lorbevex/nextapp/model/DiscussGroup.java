package com.lorbevex.nextapp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Discussion group (chat id "group-<cid>"), one entry of a conversation/my_groups reply or the
 * "data" object of conversation/get_mumbers and conversation/join_group. JSON keys: "cid" (int),
 * "name" (the name conversation/edit_name sets, may be empty) and "members" (array of users read
 * by UserInfo.parse; the first is the group's creator).
 */
public class DiscussGroup {

	private int groupId;
	private String groupName;
	private List members = new ArrayList();

	/**
	 * Returns null only for null input. Without a "members" array the member list is empty.
	 */
	public DiscussGroup fromJson(JSONObject json) {
		if (json == null) return null;
		setGroupId(json.optInt("cid"));
		setGroupName(json.optString("name"));
		List list = new ArrayList();
		JSONArray array = json.optJSONArray("members");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				UserInfo user = new UserInfo().parse(array.optJSONObject(i));
				if (user != null) {
					list.add(user);
				}
			}
		}
		setMembers(list);
		return this;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List getMembers() {
		return members;
	}

	public void setMembers(List members) {
		this.members = members;
	}
}
