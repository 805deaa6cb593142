/*
 * Picture record with thumbnail and full URLs, pixel size, picture id and an optional user name,
 * built from two JSON shapes. fromJson reads a picture object and, when thumb is empty, derives a
 * thumbnail through the inherited buildPicUrl. fromUserJson reads a user object and uses its pic
 * for both URLs. toJson writes back only thumb, pic and picid.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PicInfo extends ImageUrlBuilder implements Serializable{
	private String thumb;
	private String pic;
	private int width;
	private int height;
	private String picId;
	/**
	 * Stays null unless fromUserJson sets it.
	 */
	private String username = null;
	/**
	 * @return the picId
	 */
	public String getPicId() {
		return picId;
	}
	/**
	 * @param picId
	 *            the picId to set
	 */
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * A null value leaves its key out, per org.json put.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("thumb", getThumb());
			json.put("pic", getPic());
			json.put("picid", getPicId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	public PicInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		
		try {

			String thumb = json.optString("thumb");
			if (TextUtils.isEmpty(thumb)) {
				JSONObject size = json.optJSONObject("size");
				if (size != null) {
					// These String overloads are the inherited URL builder setters, so they size
					// the derived thumbnail URL, not the int fields set further down.
					setWidth(size.optInt("width") + "");
					setHeight(size.optInt("height") + "");
					setType("2");
				}
				// E.g. pic "a/b.png" with a size of 300 by 400 gives "a/b.png_300_400_2_80.png";
				// without size, the builder's current values (200 by 200 at first) are used.
				setThumb(buildPicUrl(json.optString("pic")));
			} else {
				setThumb(json.optString("thumb"));
			}

			setPic(json.optString("pic"));
			
			setPicId(json.optString("picid"));

			// Size is read again here into the int fields; an absent size keeps their previous
			// values.
			JSONObject size = json.optJSONObject("size");
			if (size != null) {
				setWidth(size.optInt("width"));
				setHeight(size.optInt("height"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}

	/**
	 * Unlike fromJson, no thumbnail URL is derived and no size is read.
	 */
	public PicInfo fromUserJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		
		try {

			
			setThumb(json.optString("pic"));

			setPic(json.optString("pic"));
			
			setPicId(json.optString("picid"));
			setUsername(json.optString("username"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}
	
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getUsername() {
		return username;
	}
	
	
}
