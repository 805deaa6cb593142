/*
 * Holds a 圈子 (group) record that can be filled from JSON and sent between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the same twelve fields in the same
 * order and with the same types. Adding, removing or reordering a field on one side alone shifts
 * every later read. Reconstruction goes through CREATOR, which is a GroupVoCreator.
 */
package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Description: 圈子实体
 */
public class GroupVo extends ImageUrlBuilder implements Parcelable {

	private int gid;
	private int level;
	/**
	 * The -2 default survives only when fromJson is never called. fromJson sets 0 for a missing
	 * "manage_level".
	 */
	private int manageLevel					= -2;
	private String groupName;
	private String pic;
	private String thumb;
	private int members;
	private int maxNum;
	private String describe;
	private double distance;
	private int status;
	private int hiding;//是否是隐藏圈

	public GroupVo() {}

	/**
	 * Package-private so that the creator in this package can rebuild an instance. The reads
	 * mirror writeToParcel one for one.
	 */
	GroupVo(Parcel in) {
		setGid(in.readInt());
		setLevel(in.readInt());
		setManageLevel(in.readInt());
		setGroupName(in.readString());
		// pic has no setter, so it is assigned directly here and in fromJson.
		pic = in.readString();
		setThumb(in.readString());
		setMembers(in.readInt());
		setMaxNum(in.readInt());
		setDescribe(in.readString());
		setDistance(in.readDouble());
		setStatus(in.readInt());
		setHiding(in.readInt());
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void fromJson(JSONObject json) {
		if (json != null){
			setGid(json.optInt("gid"));
			setLevel(json.optInt("level"));
			setManageLevel(json.optInt("manage_level"));
			setGroupName(json.optString("group_name"));
			pic = json.optString("pic");
			// When "thumb" is empty or missing, the thumbnail is derived from "pic" through
			// buildPicUrl.
			setThumb(TextUtils.isEmpty(json.optString("thumb")) ? buildPicUrl(json.optString("pic")) : json.optString("thumb"));
			setMembers(json.optInt("members"));
			setMaxNum(json.optInt("max_num"));
			setDescribe(json.optString("describe"));
			// Without a default, a missing or non-numeric "distance" becomes NaN, not 0.
			setDistance(json.optDouble("distance"));
			setStatus(json.optInt("status"));
			setHiding(json.optInt("hiding"));
		}
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setManageLevel(int manageLevel) {
		this.manageLevel = manageLevel;
	}

    @Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getGid() {
		return gid;
	}

	public void setHiding(int hiding) {
		this.hiding = hiding;
	}

	public int getLevel() {
		return level;
	}

	public int getManageLevel() {
		return manageLevel;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getThumb() {
		return thumb;
	}

	public int getMembers() {
		return members;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public String getDescribe() {
		return describe;
	}

	public double getDistance() {
		return distance;
	}

	public int getStatus() {
		return status;
	}

	public int getHiding() {
		return hiding;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gid);
		dest.writeInt(level);
		dest.writeInt(manageLevel);
		dest.writeString(groupName);
		dest.writeString(pic);
		dest.writeString(thumb);
		dest.writeInt(members);
		dest.writeInt(maxNum);
		dest.writeString(describe);
		dest.writeDouble(distance);
		dest.writeInt(status);
		dest.writeInt(hiding);
	}

	/**
	 * Used by Android to rebuild instances from a Parcel. The creator calls back into the
	 * package-private constructor above.
	 */
	public static final Parcelable.Creator CREATOR = new GroupVoCreator();

}
