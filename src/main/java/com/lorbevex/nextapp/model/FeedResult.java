/*
 * Parses one feed entry whose integer "type" picks what it carries. Type 0 fills the inherited
 * user fields directly, 1 builds Dynamic entries for friends, and 2 builds UserInfo2 entries that
 * each carry an activity. Type 3 loads friends from the local chat database instead of the JSON, 4
 * builds ShopBrief entries and 5 builds GroupVo entries. Only the list for the chosen type is
 * created and the others stay null, so readers should check getDataType first.
 */
package com.lorbevex.nextapp.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorbevex.nextapp.contact.db.ChatDatabase;

public class FeedResult extends UserInfo{
	
	private int dataType;
	private List users;
	private List items;
	private List friends;
	private List shops;
	private List groups;
	
	public FeedResult fromJson(JSONObject json,Context mContext){
		if(json == null){
			return null;
		}else{
			// A missing "type" reads as 0, so the entry is treated as a plain user.
			setDataType(json.optInt("type"));
			if(dataType == 0){
				setUid(json.optString("uid"));
				setNickname(json.optString("username"));
				setNote(json.optString("note"));
				setSightml(json.optString("sightml"));
				setAge(json.optString("age"));
				setGender(json.optString("gender"));
				setPic(json.optString("pic"));
				setThumb(json.optString("thumb"));
				setLastLoginTime(json.optLong("lastlogintime"));
				setDistance(json.optString("distance"));
			}else if(dataType == 1){
			
				JSONArray array = null;
				friends = new ArrayList();
				array = json.optJSONArray("data");
				// The null check in the loop condition makes a missing "data" array give an empty
				// list.
				for(int i = 0;array != null && i<array.length();i++){
					Dynamic dynamic = new Dynamic();
					// Each element must be a JSON object; a non-object gives null here, and the
					// object.optInt call below would then throw.
					JSONObject object = array.optJSONObject(i);
					UserInfo userInfo = new UserInfo().parse(object);
					int friendLog = object.optInt("friend_log");
					String friendLogString = object.optString("relation");
					String invite = object.optString("relation_id");
					// The relation text is stored in the Dynamic's location field and the relation
					// id in its role field.
					dynamic.setLocation(friendLogString);
					dynamic.setRole(invite);
					dynamic.setFriendLog(friendLog);
					dynamic.setUser(userInfo);
					friends.add(dynamic);
				}
			}else if(dataType == 2){
				
				JSONArray array = null;
				users = new ArrayList();
				array = json.optJSONArray("data");
				for(int i= 0;array != null && i<array.length();i++){
					JSONObject mObject = array.optJSONObject(i);
					UserInfo2 userInfo = new UserInfo2();
					userInfo.setUid(mObject.optString("uid"));
					userInfo.setNickname(mObject.optString("username"));
					userInfo.setNote(mObject.optString("note"));
					userInfo.setGender(mObject.optString("gender"));
					userInfo.setPic(mObject.optString("pic"));
					userInfo.setThumb(mObject.optString("thumb"));
					// The activity is read from the same element object, not from a nested one.
					ActivityVo activity = new ActivityVo().fromJson(mObject);
					userInfo.setActivity(activity);
					users.add(userInfo);
				}
			}else if(dataType == 3){
				// Ignores the JSON "data" and fills items from the ChatDatabase singleton.
				setItems(ChatDatabase.getInstance().listFriendsPage(0, 5));
			}else if(dataType == 4){
				
				JSONArray array = null;
				shops = new ArrayList();
				array = json.optJSONArray("data");
				for(int i = 0;array != null && i<array.length();i++){
					JSONObject object = array.optJSONObject(i);
					ShopBrief shopBrief = new ShopBrief().fromJson(object);
					shops.add(shopBrief);
				}
				
			}else if(dataType == 5){
				
				JSONArray array = null;
				groups = new ArrayList();
				array = json.optJSONArray("data");
				for(int i = 0;array != null && i<array.length();i++){
					JSONObject object = array.optJSONObject(i);
					GroupVo groupVo = new GroupVo();
					// The GroupVo is filled in place and added, whatever fromJson returns.
					groupVo.fromJson(object);
					groups.add(groupVo);
				}
			    
			}
			return this;
		}
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getDataType() {
		return dataType;
	}

	public List getFriends() {
		return friends;
	}

	public List getUsers() {
		return users;
	}

	public List getItems() {
		return items;
	}

	public List getShops() {
		return shops;
	}

	public List getGroups() {
		return groups;
	}
	
}
