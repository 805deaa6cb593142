package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * An entry of the phone book or of a Weibo friend list, kept in the "contact" table. thirdId is
 * the phone number or the Weibo account id, type the list it came from (1 phone book, 2 Sina,
 * 3 Tencent), relation what the server knows of it (0 not a user, 1 a user, 2 a friend).
 */
public class PhoneContactVo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PhoneContactVoCreator();

	private String thirdId;
	private String uname;
	private String note;
	private int relation;
	private int uid;
	private int type;

	public PhoneContactVo() {
	}

	PhoneContactVo(Parcel in) {
		thirdId = in.readString();
		uname = in.readString();
		note = in.readString();
		relation = in.readInt();
		uid = in.readInt();
		type = in.readInt();
	}

	/**
	 * Reads a "list" entry of friend/contact_friend: "typeid" (the phone number or account id that
	 * was sent), "uid", "relation" and "type".
	 */
	public PhoneContactVo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		setThirdId(json.optString("typeid"));
		setUid(json.optInt("uid"));
		setRelation(json.optInt("relation"));
		setType(json.optInt("type"));
		return this;
	}

	/**
	 * The stored name, or the note when there is no name.
	 */
	public String getDisplayName() {
		return TextUtils.isEmpty(uname) ? note : uname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thirdId);
		dest.writeString(uname);
		dest.writeString(note);
		dest.writeInt(relation);
		dest.writeInt(uid);
		dest.writeInt(type);
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
