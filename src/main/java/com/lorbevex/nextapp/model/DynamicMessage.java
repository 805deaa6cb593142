/*
 * Represents one notification about a dynamic post: who acted, on which dynamic, with what comment
 * or reply, plus local state such as the read status, a message id and a spare column. parse fills
 * the JSON-sourced fields and returns this, or null when there is no usable dynamic id. Time,
 * remark, status, message id, unread count and the spare column are not read by parse and change
 * only through their setters.
 */
package com.lorbevex.nextapp.model;

import org.json.JSONObject;

public class DynamicMessage{
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 头像图片
	 */
	private String userImage;

	/**
	 * 内容
	 */
	private String dynamicContent;
	/**
	 * 用户性别
	 */
	private String userGender;
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 动态id
	 */
	private int dynamicId;
	/**
	 * 动态图片
	 */
	private String dynamicImage;
	/**
	 * 消息时间
	 */
	private long time;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 回复和评论的内容
	 */
	private String comment;
	/**
	 * 回复人
	 */
	private String replyName;
	/**
	 * Read from the "msgtype" key, separate from type, which comes from "type".
	 */
	private int msgType;
	/**
	 * 状态
	 */
	private int status = 1;

    /**
     * Returns null when json is null or "dynamicid" is missing or 0, and in that case leaves this
     * object unchanged; otherwise fills the fields and returns this. Callers must check the result
     * for null before use.
     */
    public DynamicMessage parse(JSONObject json) {
        DynamicMessage dynamicMessage  =null;
        if (json ==null||json.optInt("dynamicid") == 0){

        }else{
            dynamicMessage = this;
            setUserId(json.optString("userid"));
            setUsername(json.optString("username"));
            setUserImage(json.optString("userimage"));
            setUserGender(json.optString("usergender"));
            setType(json.optInt("type"));
            setMsgType(json.optInt("msgtype"));
            setDynamicId(json.optInt("dynamicid"));
            setDynamicContent(json.optString("dynamiccontent"));
            setDynamicImage(json.optString("dynamicimage"));
            setComment(json.optString("comment"));
            // The reply name is read from the key spelled "replayname".
            setReplyName(json.optString("replayname"));
            // userType is written directly, since it has a getter but no setter.
            userType = json.optString("usertype");
        }
        return dynamicMessage;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
		return status;
	}

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRemark() {
		return remark;
	}

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public long getTime() {
		return time;
	}

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUsername() {
        return username;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setDynamicImage(String dynamicImage) {
        this.dynamicImage = dynamicImage;
    }

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicImage() {
        return dynamicImage;
    }

    /** The id of the chat message that brought this notice, its unread count and a spare column. */
    private String msgId;
    private int unread = 1; // a new notice is unread
    private String data1;
    private String userType;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getUserType() {
        return userType;
    }
}
