/*
 * Holds one 活动 (event) parsed from a JSON object, with a thumbnail URL that falls back to a URL
 * built from the full picture. fromJson is the only path that fills the fields from data. It
 * ignores a null object and otherwise overwrites every field.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 活动实体
 */
public class EventVo extends ImageUrlBuilder {

	/**
	 * All fields start as null and stay null until fromJson or a setter runs. After fromJson,
	 * missing keys become "" because of optString.
	 */
	private String id 					= null;
	private String title 				= null;
	private String address 				= null;
	private String shopId				= null;
	private String startTime 			= null;
	private String endTime 				= null;
	private String description 			= null;
	private String pic 					= null;
	private String thumb 				= null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void fromJson(JSONObject json) {
		if (json != null){
			setId(json.optString("id"));
			setTitle(json.optString("title"));
			setAddress(json.optString("address"));
			setShopId(json.optString("shopid"));
			setStartTime(json.optString("starttime"));
			setEndTime(json.optString("endtime"));
			setDescription(json.optString("description"));
			setPic(json.optString("pic"));
			// When "thumb" is absent or empty, the thumbnail is built from the "pic" value by the
			// inherited buildPicUrl. Otherwise the given thumb is used as is.
			setThumb((TextUtils.isEmpty(json.optString("thumb"))) ? buildPicUrl(json.optString("pic")) : json.optString("thumb"));
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
