/*
 * Holds a short 圈子 (group) summary in which every value, including the counts and level, is kept
 * as a string straight from JSON. fromJson ignores a null object. Otherwise it fills all fields,
 * and the thumbnail falls back to a URL built from the picture.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 圈子概要
 */
public class GroupSummaryVo extends ImageUrlBuilder {

	/**
	 * These are strings rather than numbers, so callers that need counts must parse members or
	 * levelNum themselves. Missing keys become "".
	 */
	private String gid 					= null;
	private String groupName 			= null;
	private String level 				= null;
	private String levelNum 			= null;
	private String members 				= null;
	private String describe 			= null;
	private String pic 					= null;
	private String reserved 			= null;
	private String thumb 				= null;

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public void fromJson(JSONObject json) {
		if (json != null){
			setGid(json.optString("gid"));
			setGroupName(json.optString("group_name"));
			setLevel(json.optString("level"));
			setLevelNum(json.optString("levelnum"));
			setMembers(json.optString("members"));
			setDescribe(json.optString("describe"));
			setPic(json.optString("pic"));
			// An empty or absent "thumb" is replaced by buildPicUrl applied to "pic". For example,
			// {"pic":"a.jpg"} yields whatever buildPicUrl("a.jpg") returns.
			setThumb((TextUtils.isEmpty(json.optString("thumb"))) ? buildPicUrl(json.optString("pic")) : json.optString("thumb"));
		}
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDescribe() {
		return describe;
	}

	public void setLevelNum(String levelNum) {
		this.levelNum = levelNum;
	}

	public String getThumb() {
		return thumb;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
