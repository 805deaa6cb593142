package com.lorbevex.nextapp.model;

import org.json.JSONObject;

/**
 * Scene sub-category, one entry of the "data" array of a scenes/secondlist reply and of the
 * "c_1".."c_4" arrays of a scenes/second_all reply. JSON keys: "id" (int, sent back as the
 * "categoryid" of scenes/merchantlist) and "name" (the text shown in the lists and title).
 */
public class ContactSource {

	private int id;
	private String name;

	/**
	 * Returns null only for null input. A missing "id" gives 0, a missing "name" "".
	 */
	public ContactSource fromJson(JSONObject json) {
		if (json == null) return null;
		setId(json.optInt("id"));
		setName(json.optString("name"));
		return this;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
