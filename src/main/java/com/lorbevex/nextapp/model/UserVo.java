/*
 * Holds a 用户 (user) parsed from JSON on top of UserInfo, adding a numeric timestamp and its own
 * address field. parse is overridden to call parseUser, so code working through the UserInfo type
 * gets this parsing. parseUser fills this instance and returns it, or returns null for a null
 * object.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 用户实体
 */
public class UserVo extends UserInfo implements Serializable {

	private long dateline;

	private String address;

	public UserVo parseUser(JSONObject json){
		if (json == null){
			return null;
		}
		setUid(json.optString("uid"));
		// The JSON key "username" is stored as the nickname.
		setNickname(json.optString("username"));
		setAddress(json.optString("address"));
		setAge(json.optString("age"));
		setGender(json.optString("gender"));
		setPic(json.optString("pic"));
		setThumb(json.optString("thumb"));
		// optLong gives 0 when "dateline" is missing or not numeric.
		setDateline(json.optLong("dateline"));
		setDistance(json.optString("distance"));
		setNote(json.optString("note"));
		return this;
	}

	/**
	 * The address getter and setter are overridden to use this class's own field, so the address
	 * lives here rather than in UserInfo.
	 */
	@Override
	public String getAddress() {
		return address;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public UserInfo parse(JSONObject jsonobj) {
		return parseUser(jsonobj);
	}

	public long getDateline() {
		return dateline;
	}

	@Override
	public UserInfo duplicate() {
		return super.duplicate();
	}

}
