/*
 * One shop comment read from JSON. It maps "comment_con" to content and "comment_name" to name,
 * and keeps the date as a long.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShopComment {

	private String score;
	private long date;
	private String content;
	private String name;
	
	public ShopComment fromJson(JSONObject jsObj){
		if(jsObj == null) return null;
		setScore(jsObj.optString("score"));
		setDate(jsObj.optLong("date"));
		setContent(jsObj.optString("comment_con"));
		setName(jsObj.optString("comment_name"));
		return this;
	}

	public String getScore() {
		// Falls back to "3" when the score is null or empty, for example when the JSON had no
		// "score" key, since optString then gives "".
		return TextUtils.isEmpty(score) ? "3" : score;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public long getDate() {
		return date;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	
}
