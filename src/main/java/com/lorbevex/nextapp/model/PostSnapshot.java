/*
 * A UserInfo with a type and a timestamp added. It is filled either by copying another UserInfo's
 * profile through copyFrom, or from JSON through fromJson, which reuses the parent parser and adds
 * "dateline".
 */
package com.lorbevex.nextapp.model;

import org.json.JSONObject;

public class PostSnapshot extends UserInfo {
	private int type;
	private long dateline;
	
	/**
	 * Writes the inherited fields directly and sets the avatar through its setter; type and
	 * dateline are left untouched. A null argument throws a NullPointerException.
	 */
	public PostSnapshot copyFrom(UserInfo userInfo) {
		uid = userInfo.getUid();
		username = userInfo.getNickname();
		note = userInfo.getNote();
		sightml = userInfo.getSightml();
		age = userInfo.getAge();
		gender = userInfo.getGender();
		pic = userInfo.getPic();
		thumb = userInfo.getThumb();
		lastLoginTime = userInfo.getLastLoginTime();
		distance = userInfo.getDistance();
		status = userInfo.getStatus();
		online = userInfo.isOnline();
		remark = userInfo.getRemark();
		birthday = userInfo.getBirthday();
		city = userInfo.getCity();
		profession = userInfo.getProfession();
		motto = userInfo.getMotto();
		this.setAvatar(userInfo.getAvatar());
		return this;
	}
	
	public PostSnapshot fromJson(JSONObject object) {
		if (object == null) {
			return null;
		} else {
			// Calls the parent parser explicitly so the parse override below does not route back
			// here without end.
			super.parse(object);
			this.setDateline(object.optLong("dateline"));
			return this;
        }
	}
	
	public void setType(int type) {
		this.type = type;
    }
	
	public void setDateline(long dateline) {
		this.dateline = dateline;
    }

	public int getType() {
    	return type;
    }
	
	public long getDateline() {
    	return dateline;
    }
	
	@Override
	public UserInfo parse(JSONObject object) {
		return this.fromJson(object);
    }
}
