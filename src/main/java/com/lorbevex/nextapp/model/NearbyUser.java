/*
 * A UserInfo2 with a manage level and a selection flag, filled from JSON: parse routes to
 * fromJson, which writes profile fields into this instance and returns it.
 */
package com.lorbevex.nextapp.model;

import org.json.JSONObject;

public class NearbyUser extends UserInfo2 {
	private int manageLevel;
	private boolean selected;   // 是否选中
	
	@Override
	public UserInfo2 parse(JSONObject json) {
		return fromJson(json);
	}
	
	/**
	 * Returns null for null input. Missing string keys become empty strings and missing numbers 0;
	 * any exception is printed, and the partly filled instance is still returned.
	 */
	public NearbyUser fromJson(JSONObject json) {
		if(json == null) {
			return null;
		}
		
		try {
			
			setUid(json.optString("uid"));
			setConstellation(json.optString("constellation"));
			// The JSON username key fills the nickname field.
			setNickname(json.optString("username"));
			setNote(json.optString("note"));
			setSightml(json.optString("sightml"));
			setAge(json.optString("age"));
			setGender(json.optString("gender"));
			setPic(json.optString("pic"));
			setThumb(json.optString("thumb"));
			setLastLoginTime(json.optLong("lastlogintime"));
			setDistance(json.optString("distance"));
			// manage_level is the only key here that this subclass stores itself.
			setManageLevel(json.optInt("manage_level"));
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}

	public void setManageLevel(int manageLevel) {
		this.manageLevel = manageLevel;
	}

	public int getManageLevel() {
		return manageLevel;
	}

	/**
	 * @return the selected
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
