package com.lorbevex.nextapp.model;

import org.json.JSONObject;

/**
 * A user taking part in an activity (its creator, its centre user, an invitee or an applicant),
 * as ActivityEntry reads them. Adds the user's company to the base user fields.
 */
public class ActivityUser extends UserInfo {
	private String work;

	/**
	 * Reads the base user fields and "company"; null input gives null.
	 */
	@Override
	public ActivityUser parse(JSONObject json) {
		if (super.parse(json) == null) {
			return null;
		}
		work = json.optString("company");
		return this;
	}

	public String getWork() {
		return work;
	}
}
