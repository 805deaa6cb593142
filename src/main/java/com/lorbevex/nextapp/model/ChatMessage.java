package com.lorbevex.nextapp.model;

import com.lorbevex.nextapp.NextApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message.MsgType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One chat message, or one conversation summary row (chatevent), or one system notice. The same
 * object is stored by ChatDatabaseManager, sent in broadcasts and shown by the chat adapters.
 *
 * On the wire (the body of a chat packet) it is a JSON object whose keys are the field names
 * below, e.g. {"type":0,"content":"hi","uid":"42","userName":"Ann","avatarUrl":"..."}; a body
 * of type 10000 carries the offline messages of one conversation under "list", each item with
 * its own "msgid" and "msgTime" (ms).
 */
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String chatId;
	private int type;
	private MsgType msgType;
	private String content;
	private long time;
	private String uid;
	private String userName;
	private String avatarUrl;
	private int gender;
	private int unreadCount;
	private int totalUnread;
	private int sendStatus;
	private String localPath;
	private String msgId;
	private boolean showTime;
	private String groupId;
	private String groupName;
	private String groupImage;
	private List<UserAvatarInfo> memberAvatars;
	private boolean system;
	private boolean masked;
	private boolean kick;
	private boolean remove;
	private boolean group;
	private boolean favChat;
	private boolean data8Flag;
	private String inviteAnswer;
	private int data3;
	private int data4;
	private int data5;
	private String data8;
	private String url;
	private String shareContent;
	private String extraData;
	private int modifyCount;
	private int modifyType;
	private int object;
	private String cover;
	private String second;
	private String lat;
	private String lon;
	private String thirdId;
	private String thirdName;
	private String thirdImage;
	private String cardSign;
	private String shopAddress;
	private int senderUid;
	private String senderName;
	private String createImage;
	private int createAge;
	private int createGender;
	private String createGsign;
	private long createTime;
	private int sort;
	private int guest;
	private String inviteMsg;
	private int inviteId;
	private boolean agree;
	private String agreeState;
	private int relation;
	private String inviterName;
	private String operatorName;
	private int applyState;
	private boolean read;
	private boolean hasGroup;
	private int tid;
	private int inviteStatus;
	private boolean handled;
	private int status;
	private String location;
	private int sceneType;
	private long eventType;
	private int guestType;
	private String shareText;
	private int direction;
	private String fromUid;
	private String fromNickname;
	private String fromAvatarUrl;
	private String fromAge;
	private int userType;
	private int chatFlag;
	private int priority;
	private int flag;
	private String message;
	private boolean silent;
	private boolean anonymous;
	private int needSend;
	private boolean local;
	private int subType;
	private boolean friend;
	private String datingStatus;
	private String user1Name;
	private String user1Avatar;
	private String user2Name;
	private String user2Avatar;
	/** False for the hidden copy of a message (the _hidden column); a stranger's message can be kept from the conversation list. */
	private boolean canReceive = true;
	private boolean fromSelf;
	private JSONArray offlineMessages;

	/** Fills this message from a packet body (keys as the field names) and returns it. */
	public ChatMessage parse(JSONObject json) {
		chatId = json.optString("chatId", chatId);
		type = json.optInt("type", type);
		content = json.optString("content", content);
		time = json.optLong("time", time);
		uid = json.optString("uid", uid);
		userName = json.optString("userName", userName);
		avatarUrl = json.optString("avatarUrl", avatarUrl);
		gender = json.optInt("gender", gender);
		unreadCount = json.optInt("unreadCount", unreadCount);
		sendStatus = json.optInt("sendStatus", sendStatus);
		localPath = json.optString("localPath", localPath);
		msgId = json.optString("msgId", msgId);
		showTime = json.optBoolean("showTime", showTime);
		groupId = json.optString("groupId", groupId);
		groupName = json.optString("groupName", groupName);
		groupImage = json.optString("groupImage", groupImage);
		system = json.optBoolean("system", system);
		masked = json.optBoolean("masked", masked);
		kick = json.optBoolean("kick", kick);
		remove = json.optBoolean("remove", remove);
		group = json.optBoolean("group", group);
		favChat = json.optBoolean("data7", favChat);
		data8Flag = json.optBoolean("data8Flag", data8Flag);
		inviteAnswer = json.optString("data2", inviteAnswer);
		data3 = json.optInt("data3", data3);
		data4 = json.optInt("data4", data4);
		data5 = json.optInt("data5", data5);
		data8 = json.optString("data8", data8);
		url = json.optString("data10", url);
		shareContent = json.optString("shareContent", shareContent);
		extraData = json.optString("extraData", extraData);
		modifyCount = json.optInt("modifyCount", modifyCount);
		modifyType = json.optInt("modifyType", modifyType);
		object = json.optInt("object", object);
		cover = json.optString("cover", cover);
		second = json.optString("second", second);
		lat = json.optString("lat", lat);
		lon = json.optString("lon", lon);
		thirdId = json.optString("thirdId", thirdId);
		thirdName = json.optString("thirdName", thirdName);
		thirdImage = json.optString("thirdImage", thirdImage);
		cardSign = json.optString("cardSign", cardSign);
		shopAddress = json.optString("shopAddress", shopAddress);
		senderUid = json.optInt("senderUid", senderUid);
		senderName = json.optString("senderName", senderName);
		createImage = json.optString("createImage", createImage);
		createAge = json.optInt("createAge", createAge);
		createGender = json.optInt("createGender", createGender);
		createGsign = json.optString("createGsign", createGsign);
		createTime = json.optLong("createTime", createTime);
		sort = json.optInt("sort", sort);
		guest = json.optInt("guest", guest);
		inviteMsg = json.optString("inviteMsg", inviteMsg);
		inviteId = json.optInt("inviteId", inviteId);
		agree = json.optBoolean("agree", agree);
		agreeState = json.optString("agreeState", agreeState);
		relation = json.optInt("relation", relation);
		inviterName = json.optString("inviterName", inviterName);
		operatorName = json.optString("operatorName", operatorName);
		applyState = json.optInt("applyState", applyState);
		thirdImage = json.optString("thumbnail", thirdImage);
		read = json.optBoolean("read", read);
		hasGroup = json.optBoolean("hasGroup", hasGroup);
		tid = json.optInt("tid", tid);
		inviteStatus = json.optInt("inviteStatus", inviteStatus);
		handled = json.optBoolean("handled", handled);
		status = json.optInt("status", status);
		location = json.optString("location", location);
		sceneType = json.optInt("sceneType", sceneType);
		eventType = json.optLong("eventType", eventType);
		guestType = json.optInt("guestType", guestType);
		thirdName = json.optString("shareTitle", thirdName);
		thirdImage = json.optString("shareImage", thirdImage);
		shareText = json.optString("shareText", shareText);
		url = json.optString("url", url);
		thirdId = json.optString("extraId", thirdId);
		direction = json.optInt("direction", direction);
		fromUid = json.optString("fromUid", fromUid);
		fromNickname = json.optString("fromNickname", fromNickname);
		fromAvatarUrl = json.optString("fromAvatarUrl", fromAvatarUrl);
		fromAge = json.optString("fromAge", fromAge);
		userType = json.optInt("userType", userType);
		chatFlag = json.optInt("chatFlag", chatFlag);
		priority = json.optInt("priority", priority);
		flag = json.optInt("flag", flag);
		message = json.optString("message", message);
		silent = json.optBoolean("silent", silent);
		anonymous = json.optBoolean("anonymous", anonymous);
		needSend = json.optInt("needSend", needSend);
		local = json.optBoolean("local", local);
		subType = json.optInt("subType", subType);
		friend = json.optBoolean("friend", friend);
		datingStatus = json.optString("datingStatus", datingStatus);
		user1Name = json.optString("user1Name", user1Name);
		user1Avatar = json.optString("user1Avatar", user1Avatar);
		user2Name = json.optString("user2Name", user2Name);
		user2Avatar = json.optString("user2Avatar", user2Avatar);
		JSONArray avatars = json.optJSONArray("memberAvatars");
		if (avatars != null) {
			memberAvatars = new ArrayList<UserAvatarInfo>();
			for (int i = 0; i < avatars.length(); i++) {
				JSONObject a = avatars.optJSONObject(i);
				if (a != null)
					memberAvatars.add(new UserAvatarInfo().fromJson(a));
			}
		}
		offlineMessages = json.optJSONArray("list");
		return this;
	}

	/**
	 * Builds one offline message from an item of parent's "list": the item's own fields, its
	 * "msgid" and "msgTime" (ms, stored as s); the conversation and relation come from parent.
	 */
	public ChatMessage parseChild(JSONObject json, ChatMessage parent, MsgType msgType) {
		chatId = parent.chatId;
		relation = parent.relation;
		masked = parent.masked;
		time = parent.time;
		parse(json);
		offlineMessages = null;
		msgId = json.optString("msgid", msgId);
		if (json.has("msgTime"))
			time = json.optLong("msgTime") / 1000L;
		this.msgType = msgType;
		return this;
	}

	/** The offline messages a type-10000 body carries, or null. */
	public JSONArray getOfflineMessages() {
		return offlineMessages;
	}

	public boolean canReceive() {
		return canReceive;
	}

	public void setCanReceive(boolean canReceive) {
		this.canReceive = canReceive;
	}

	/** Sent by the current user: marked so, or its sender uid is the logged-in user's. */
	public boolean isFromSelf() {
		return fromSelf || (uid != null && NextApplication.currentUser != null
				&& uid.equals(NextApplication.currentUser.getUid()));
	}

	public void setFromSelf(boolean fromSelf) {
		this.fromSelf = fromSelf;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/** Makes user the sender: copies its uid, nickname and avatar. */
	public void setUserInfo(UserInfo user) {
		setUid(user.getUid());
		setUserName(user.getNickname());
		setAvatarUrl(user.getAvatar());
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTotalUnread(int totalUnread) {
		this.totalUnread = totalUnread;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupImage() {
		return groupImage;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	public List<UserAvatarInfo> getMemberAvatars() {
		return memberAvatars;
	}

	public void setMemberAvatars(List<UserAvatarInfo> memberAvatars) {
		this.memberAvatars = memberAvatars;
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public boolean isMasked() {
		return masked;
	}

	public void setMasked(boolean masked) {
		this.masked = masked;
	}

	public boolean isKick() {
		return kick;
	}

	public void setKick(boolean kick) {
		this.kick = kick;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isFavChat() {
		return favChat;
	}

	public void setFavChat(boolean favChat) {
		this.favChat = favChat;
	}

	public boolean isData8Flag() {
		return data8Flag;
	}

	public void setData8Flag(boolean data8Flag) {
		this.data8Flag = data8Flag;
	}

	public String getInviteAnswer() {
		return inviteAnswer;
	}

	public void setInviteAnswer(String inviteAnswer) {
		this.inviteAnswer = inviteAnswer;
	}

	public int getData3() {
		return data3;
	}

	public void setData3(int data3) {
		this.data3 = data3;
	}

	public int getData4() {
		return data4;
	}

	public void setData4(int data4) {
		this.data4 = data4;
	}

	public int getData5() {
		return data5;
	}

	public void setData5(int data5) {
		this.data5 = data5;
	}

	public String getData8() {
		return data8;
	}

	public void setData8(String data8) {
		this.data8 = data8;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public int getModifyCount() {
		return modifyCount;
	}

	public void setModifyCount(int modifyCount) {
		this.modifyCount = modifyCount;
	}

	public int getModifyType() {
		return modifyType;
	}

	public void setModifyType(int modifyType) {
		this.modifyType = modifyType;
	}

	public int getObject() {
		return object;
	}

	public void setObject(int object) {
		this.object = object;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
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

	public void setThirdName(String thirdName) {
		this.thirdName = thirdName;
	}

	public String getThirdImage() {
		return thirdImage;
	}

	public void setThirdImage(String thirdImage) {
		this.thirdImage = thirdImage;
	}

	public String getCardSign() {
		return cardSign;
	}

	public void setCardSign(String cardSign) {
		this.cardSign = cardSign;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public int getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(int senderUid) {
		this.senderUid = senderUid;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getCreateImage() {
		return createImage;
	}

	public void setCreateImage(String createImage) {
		this.createImage = createImage;
	}

	public int getCreateAge() {
		return createAge;
	}

	public void setCreateAge(int createAge) {
		this.createAge = createAge;
	}

	public int getCreateGender() {
		return createGender;
	}

	public void setCreateGender(int createGender) {
		this.createGender = createGender;
	}

	public String getCreateGsign() {
		return createGsign;
	}

	public void setCreateGsign(String createGsign) {
		this.createGsign = createGsign;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getGuest() {
		return guest;
	}

	public void setGuest(int guest) {
		this.guest = guest;
	}

	public String getInviteMsg() {
		return inviteMsg;
	}

	public void setInviteMsg(String inviteMsg) {
		this.inviteMsg = inviteMsg;
	}

	public int getInviteId() {
		return inviteId;
	}

	public void setInviteId(int inviteId) {
		this.inviteId = inviteId;
	}

	public boolean isAgree() {
		return agree;
	}

	public void setAgree(boolean agree) {
		this.agree = agree;
	}

	public String getAgreeState() {
		return agreeState;
	}

	public void setAgreeState(String agreeState) {
		this.agreeState = agreeState;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getInviterName() {
		return inviterName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public int getApplyState() {
		return applyState;
	}

	/** A picture's base64 thumbnail: the chat table keeps it in _thirdImage, as the picture of the row. */
	public String getThumbnail() {
		return thirdImage;
	}

	public void setThumbnail(String thumbnail) {
		this.thirdImage = thumbnail;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setHasGroup(boolean hasGroup) {
		this.hasGroup = hasGroup;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public boolean isHandled() {
		return handled;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getSceneType() {
		return sceneType;
	}

	public void setSceneType(int sceneType) {
		this.sceneType = sceneType;
	}

	public long getEventType() {
		return eventType;
	}

	public int getGuestType() {
		return guestType;
	}

	public void setGuestType(int guestType) {
		this.guestType = guestType;
	}

	/** A shared link's title, kept in _thirdname. */
	public String getShareTitle() {
		return thirdName;
	}

	public void setShareTitle(String shareTitle) {
		this.thirdName = shareTitle;
	}

	/** A shared link's picture, kept in _thirdImage. */
	public String getShareImage() {
		return thirdImage;
	}

	public void setShareImage(String shareImage) {
		this.thirdImage = shareImage;
	}

	public String getShareText() {
		return shareText;
	}

	/** The address a shared link or a help row opens, kept in _data10. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The id of what a row shows (a dating scene's shop), kept in _thirdId. */
	public String getExtraId() {
		return thirdId;
	}

	public void setExtraId(String extraId) {
		this.thirdId = extraId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public String getFromNickname() {
		return fromNickname;
	}

	public String getFromAvatarUrl() {
		return fromAvatarUrl;
	}

	public String getFromAge() {
		return fromAge;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getChatFlag() {
		return chatFlag;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSilent() {
		return silent;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public int getNeedSend() {
		return needSend;
	}

	public void setNeedSend(int needSend) {
		this.needSend = needSend;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public String getDatingStatus() {
		return datingStatus;
	}

	public String getUser1Name() {
		return user1Name;
	}

	public String getUser1Avatar() {
		return user1Avatar;
	}

	public String getUser2Name() {
		return user2Name;
	}

	public String getUser2Avatar() {
		return user2Avatar;
	}

}
