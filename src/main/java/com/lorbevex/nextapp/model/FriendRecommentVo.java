package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A friend recommendation: a user of the app found in the phone book or a Weibo friend list
 * (type 1 phone book, 2 Sina, 3 Tencent), stored in the "friendsrecomment" table and sent
 * between screens as a Parcelable.
 */
public class FriendRecommentVo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FriendRecommendCreator();

	private String msgId;
	private String thirdId;
	/** The name the user has in the phone book or friend list. */
	private String thirdName;
	private String uid;
	private String uname;
	private String pic;
	private String thumb;
	private long time;
	private int type;
	private int unread;
	private boolean agree;
	private int status;
	private int source;
	private String mobile;

	public FriendRecommentVo() {
	}

	FriendRecommentVo(Parcel in) {
		msgId = in.readString();
		thirdId = in.readString();
		thirdName = in.readString();
		uid = in.readString();
		uname = in.readString();
		pic = in.readString();
		thumb = in.readString();
		time = in.readLong();
		type = in.readInt();
		unread = in.readInt();
		agree = in.readInt() == 1;
		status = in.readInt();
		source = in.readInt();
		mobile = in.readString();
	}

	/**
	 * Fills this recommendation from a JSON text: a "list" entry of friend/contact_friend
	 * ("typeid", "uid", "username", "pic", "thumb") or a recommendation message body, which may
	 * add "source", "mobile", "dateline" and "type". Text that is not JSON is printed and ignored.
	 */
	public void setJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			thirdId = object.optString("typeid");
			uid = object.optString("uid");
			uname = object.optString("username");
			pic = object.optString("pic");
			thumb = object.optString("thumb");
			source = object.optInt("source");
			mobile = object.optString("mobile");
			time = object.optLong("dateline");
			if (object.has("type")) {
				type = object.optInt("type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(thirdId);
		dest.writeString(thirdName);
		dest.writeString(uid);
		dest.writeString(uname);
		dest.writeString(pic);
		dest.writeString(thumb);
		dest.writeLong(time);
		dest.writeInt(type);
		dest.writeInt(unread);
		dest.writeInt(agree ? 1 : 0);
		dest.writeInt(status);
		dest.writeInt(source);
		dest.writeString(mobile);
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getThirdName() {
		return thirdName;
	}

	public void setContactName(String thirdName) {
		this.thirdName = thirdName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public boolean isAgree() {
		return agree;
	}

	public void setAgree(boolean agree) {
		this.agree = agree;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSource() {
		return source;
	}

	public String getMobile() {
		return mobile;
	}
}
