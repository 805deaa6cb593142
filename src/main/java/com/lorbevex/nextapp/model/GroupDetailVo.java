/*
 * Holds a 圈子 (group) detail record that extends the basic group with address, tags, a member list
 * and an attached dynamic. fromJson here replaces the parent's parsing and never calls it. As a
 * result, pic is not set, and thumb is taken as given with no fallback to pic. Member and space
 * objects are built by their own parse methods, and the results are stored on this instance.
 */
package com.lorbevex.nextapp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 圈子详情实体
 */
public class GroupDetailVo extends GroupVo {

	private String address;
	private String dateline;
	private String addrType;
	private int mask;
	private DynamicBase space;
	private String tags;
	/**
	 * Raw list whose elements are the UserInfo2 objects built in fromJson. It stays null until a
	 * "member_list" array is seen or a caller sets it.
	 */
	private List memberList;

	public List getMemberList() {
		return memberList;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public void setSpace(DynamicBase space) {
		this.space = space;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setMemberList(List memberList) {
		this.memberList = memberList;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json != null){
			try{
				setGid(json.optInt("gid"));
				setGroupName(json.optString("group_name"));
				setAddrType(json.optString("addr_type"));
				setLevel(json.optInt("level"));
				setMembers(json.optInt("members"));
				setMaxNum(json.optInt("max_num"));
				setManageLevel(json.optInt("manage_level"));
				setMask(json.optInt("mask"));
				setHiding(json.optInt("hiding"));
				setAddress(json.optString("address"));
				// Uses an explicit 0.0 default so a missing distance does not become NaN, which
				// the plain optDouble in GroupVo.fromJson would give.
				setDistance(json.optDouble("distance", 0.0));
				setDescribe(json.optString("describe"));
				setTags(json.optString("tags"));
				setDateline(json.optString("dateline"));
				setStatus(json.optInt("status"));
				setGroupName(json.optString("group_name"));

				// Set directly, unlike GroupVo, so an empty thumb stays empty instead of being
				// built from pic.
				setThumb(json.optString("thumb"));

				// The member list is replaced only when the key holds an array. Without it, any
				// earlier list is kept.
				if (json.optJSONArray("member_list") != null){
					JSONArray memberJsonArray = json.optJSONArray("member_list");
					List images = new ArrayList();
					UserInfo2 user;
					JSONObject memberJson;
					for (int i = 0; i < memberJsonArray.length(); i++) {
						// getJSONObject throws on an element that is not an object. The catch
						// below then skips setMemberList, so a bad element discards the whole new
						// list.
						memberJson = memberJsonArray.getJSONObject(i);
						user = new UserInfo2();
						user = user.parse(memberJson);
						images.add(user);
					}
					setMemberList(images);
				}

				// space is likewise left unchanged when the key is absent, and is otherwise
				// replaced by whatever DynamicBase.parse returns.
				if (json.optJSONObject("space") != null){
					JSONObject spaceJson = json.optJSONObject("space");
					DynamicBase space = new DynamicBase();
					DynamicBase result = space.parse(spaceJson);
					setSpace(result);
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public String getTags() {
		return tags;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public DynamicBase getSpace() {
		return space;
	}

	public String getAddrType() {
		return addrType;
	}

	public int getMask() {
		return mask;
	}

}
