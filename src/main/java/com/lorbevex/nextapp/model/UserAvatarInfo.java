/*
 * Serializable avatar record with gender code, image and uid that is filled from JSON and can be
 * turned into a UserInfo.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAvatarInfo implements Serializable {
	private int gender;
	private String image;
	private String uid;
	
	
	/**
	 * Returns null for null input. Otherwise it overwrites gender, image and uid on this instance and
	 * returns it.
	 */
	public UserAvatarInfo fromJson(JSONObject json) {
		if(json == null) {
			return null;
		}
		
		// optInt gives 0 and optString an empty string for missing keys.
		setGender(json.optInt("gender"));
		setImage(json.optString("image"));
		setUid(json.optString("uid"));
		
		
		return this;
	}
	
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	
	/**
	 * Copies only the image, as the avatar, and the gender, as a decimal string (e.g. 1 becomes
	 * "1"); uid is not carried over.
	 */
	public UserInfo toUser() {
		UserInfo u = new UserInfo();
		u.setAvatar(image);
		u.setGender(gender + "");

		return u;
	}
}
