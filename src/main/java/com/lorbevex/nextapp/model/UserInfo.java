package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Base user model: the fields a server user object carries ("uid", "username", "note", "sightml",
 * "age", "gender", "pic", "thumb", ...) plus local list state (selected, the privacy flags).
 * Subclasses add their own fields and route parse through their own readers.
 */
public class UserInfo extends ImageUrlBuilder implements Serializable, Cloneable {
	protected String uid;
	/** The nickname shown for the user (json "username"). */
	protected String username;
	/** A second name: a contact name or a real name. */
	protected String name;
	/** The current user's note (remark name) for this user. */
	protected String note;
	/** The user's signature line. */
	protected String sightml;
	protected String age = "";
	protected String gender;
	protected String pic;
	protected String thumb;
	protected String avatar;
	protected long lastLoginTime;
	protected String distance;
	protected int status;
	protected boolean online;
	protected String remark;
	protected String birthday;
	protected String city;
	protected String profession;
	protected String motto;
	protected int level;
	protected int rank;
	protected int score;
	protected int fans;
	protected int follows;
	protected int likes;
	protected List friends;
	protected int total;
	protected String userImage;
	protected String userGender;
	protected String userLocation;

	private String userMessage;
	private String activeTimeText;
	private String address;
	private String verified;
	private boolean selected;
	private int friendLog;
	private String relation;
	private String userType;
	private String inviteStatus;
	private boolean limited;
	private boolean friend;
	private String hobby;
	private String phone;
	private String dynamicId;
	private String extraInfo;
	private String location;
	private int sourceType;
	private boolean fromHome;
	private boolean fromDynamic;
	/** Privacy flags, each true unless the server sends "0". */
	private boolean visibleOpen;
	private boolean friendsVisibleOpen;
	private boolean visibleOpenInFriendsMode;
	private boolean friendsVisibleOpenInFriendsMode;
	private boolean visibleToOthers;
	private boolean visible;

	/**
	 * Fills this user from a server user object and returns it, or null for null input. A missing
	 * "thumb" is built from "pic". The privacy flags read "fsee", "rsee", "fview", "rview",
	 * "flookhe" and "helookf": only "0" closes one.
	 */
	public UserInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		setUid(json.optString("uid"));
		setNickname(json.optString("username"));
		setName(json.optString("name"));
		setNote(json.optString("note"));
		setRemark(json.optString("remark"));
		setSightml(json.optString("sightml"));
		setAge(json.optString("age"));
		setGender(json.optString("gender"));
		setPic(json.optString("pic"));
		setThumb(TextUtils.isEmpty(json.optString("thumb")) ? buildPicUrl(json.optString("pic")) : json.optString("thumb"));
		setLastLoginTime(json.optLong("lastlogintime"));
		activeTimeText = json.optString("lastlogintime");
		setDistance(json.optString("distance"));
		setStatus(json.optInt("status"));
		setOnline(json.optInt("online") == 1);
		setBirthday(json.optString("birthday"));
		setCity(json.optString("city"));
		profession = json.optString("profession");
		motto = json.optString("motto");
		level = json.optInt("level");
		rank = json.optInt("rank");
		score = json.optInt("score");
		fans = json.optInt("fans");
		follows = json.optInt("follows");
		likes = json.optInt("likes");
		total = json.optInt("total");
		userMessage = json.optString("message");
		setAddress(json.optString("address"));
		setVerified(json.optString("verified"));
		setFriendLog(json.optInt("friend_log"));
		setRelation(json.optString("relation"));
		setUserType(json.optString("usertype"));
		setInviteStatus(json.optString("invite_status"));
		setLimited(json.optInt("limited") == 1);
		setFriend(json.optInt("isfriend") == 1);
		setHobby(json.optString("hobby"));
		setPhone(json.optString("phone"));
		dynamicId = json.optString("doid");
		setExtraInfo(json.optString("extra"));
		setLocation(json.optString("location"));
		visibleOpen = !"0".equals(json.optString("fsee"));
		friendsVisibleOpen = !"0".equals(json.optString("rsee"));
		visibleOpenInFriendsMode = !"0".equals(json.optString("fview"));
		friendsVisibleOpenInFriendsMode = !"0".equals(json.optString("rview"));
		visibleToOthers = !"0".equals(json.optString("flookhe"));
		visible = !"0".equals(json.optString("helookf"));
		return this;
	}

	/**
	 * Copies the shared user fields of another user into this one and returns this.
	 */
	public UserInfo copyFrom(UserInfo info) {
		uid = info.getUid();
		username = info.username;
		name = info.name;
		note = info.getNote();
		remark = info.getRemark();
		sightml = info.getSightml();
		age = info.getAge();
		gender = info.getGender();
		pic = info.getPic();
		thumb = info.getThumb();
		avatar = info.avatar;
		lastLoginTime = info.getLastLoginTime();
		distance = info.getDistance();
		status = info.getStatus();
		online = info.isOnline();
		birthday = info.getBirthday();
		city = info.getCity();
		friendLog = info.getFriendLog();
		relation = info.getRelation();
		userType = info.getUserType();
		limited = info.isLimited();
		setAddress(info.getAddress());
		return this;
	}

	/**
	 * A shallow copy of this user, or null if it cannot be made.
	 */
	public UserInfo duplicate() {
		try {
			return (UserInfo) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The note when one is set, otherwise the nickname.
	 */
	public String getShowName() {
		return TextUtils.isEmpty(note) ? username : note;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The name shown for the user: the note when one is set, otherwise the nickname. */
	public String getNickname() {
		return TextUtils.isEmpty(note) ? username : note;
	}

	public void setNickname(String username) {
		this.username = username;
	}

	/** The separate name when one is set, otherwise the shown name. */
	public String getName() {
		return TextUtils.isEmpty(name) ? getShowName() : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	/**
	 * The avatar set with setAvatar, or the thumb when none was set.
	 */
	public String getAvatar() {
		return TextUtils.isEmpty(avatar) ? thumb : avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * The "lastlogintime" value as the server sent it, for when it is not a number.
	 */
	public String getActiveTimeText() {
		return activeTimeText;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProfession() {
		return profession;
	}

	public String getMotto() {
		return motto;
	}

	public int getLevel() {
		return level;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public int getFans() {
		return fans;
	}

	public int getFollows() {
		return follows;
	}

	public int getLikes() {
		return likes;
	}

	public List getFriends() {
		return friends;
	}

	public int getTotal() {
		return total;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserLocation() {
		return userLocation;
	}

	/**
	 * The "message" the server sent with this user.
	 */
	public String getUserMessage() {
		return userMessage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The friend relation the server reports in "friend_log".
	 */
	public int getFriendLog() {
		return friendLog;
	}

	public void setFriendLog(int friendLog) {
		this.friendLog = friendLog;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(String inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public boolean isLimited() {
		return limited;
	}

	public void setLimited(boolean limited) {
		this.limited = limited;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The id of the user's latest dynamic ("doid").
	 */
	public String getDynamicId() {
		return dynamicId;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setFromHome(boolean fromHome) {
		this.fromHome = fromHome;
	}

	public void setFromDynamic(boolean fromDynamic) {
		this.fromDynamic = fromDynamic;
	}

	/** "fsee": this friend may see my dynamics. */
	public boolean isVisibleOpen() {
		return visibleOpen;
	}

	public void setVisibleToHi(boolean visibleOpen) {
		this.visibleOpen = visibleOpen;
	}

	/** "rsee": this friend's friends may see my dynamics. */
	public boolean isFriendsVisibleOpen() {
		return friendsVisibleOpen;
	}

	public void setVisibleToMe(boolean friendsVisibleOpen) {
		this.friendsVisibleOpen = friendsVisibleOpen;
	}

	/** "fview": I see this friend's dynamics. */
	public boolean isVisibleOpenInFriendsMode() {
		return visibleOpenInFriendsMode;
	}

	public void setShowDynamic(boolean visibleOpenInFriendsMode) {
		this.visibleOpenInFriendsMode = visibleOpenInFriendsMode;
	}

	/** "rview": I see the dynamics of this friend's friends. */
	public boolean isFriendsVisibleOpenInFriendsMode() {
		return friendsVisibleOpenInFriendsMode;
	}

	public void setShowFriendsDynamic(boolean friendsVisibleOpenInFriendsMode) {
		this.friendsVisibleOpenInFriendsMode = friendsVisibleOpenInFriendsMode;
	}

	/** "flookhe": my friends may see this user. */
	public boolean isVisibleToOthers() {
		return visibleToOthers;
	}

	public void setVisibleToFriend(boolean visibleToOthers) {
		this.visibleToOthers = visibleToOthers;
	}

	/** "helookf": this user may see my friends. */
	public boolean isVisible() {
		return visible;
	}

	public void setCanSeeMyFriends(boolean visible) {
		this.visible = visible;
	}
}
