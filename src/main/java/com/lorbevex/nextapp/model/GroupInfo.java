/*
 * Holds a group's numeric id, name and member list, filled by fromJson from the JSON keys gid,
 * groupname and userlist, where each userlist element is handed to UserInfo.parse.
 */
package com.lorbevex.nextapp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfo {
	private int gid;
	private String groupName;
	private List userList;
	
	
	public int getGid() {
		return gid;
	}
	
	/**
	 * Returns null for null input; otherwise it overwrites fields on this instance and returns it.
	 * A missing gid becomes 0, and a missing userlist leaves any earlier list untouched.
	 */
	public GroupInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		
		setGid(json.optInt("gid"));
		setGroupName(json.optString("groupname"));
		JSONArray ua = json.optJSONArray("userlist");
		if (ua != null) {
			List del = new ArrayList();
			for (int j = 0; j < ua.length(); j++) {
				del.add(new UserInfo().parse(ua.optJSONObject(j)));
			}
			setUserList(del);
		}
		
		
		return this;
	}
	
	public void setGid(int gid) {
		this.gid = gid;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setUserList(List userList) {
		this.userList = userList;
	}
	public String getGroupName() {
		return groupName;
	}
	public List getUserList() {
		return userList;
	}
	
	
}
