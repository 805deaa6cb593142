/*
 * Maps one activity record from a JSON object onto string fields, boolean flags, a nested
 * ShopDetail and a list of CommentInfo objects, with plain getters and setters around them. A
 * caller creates an instance and calls parse, which fills each mapped field through its setter and
 * returns the same object, so new ActivityDetail().parse(json) works as one expression. Flags
 * arrive as text and become true only for "1". Nothing here validates or converts the string
 * values; coordinates, counts and times stay as the text the server sent.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动对象
 */
public class ActivityDetail implements Serializable {
    /**
     * Each string field stays null until parse runs; parse stores optString results, which are the
     * empty string rather than null when a key is absent. tag is not written by parse, so it stays
     * null unless set elsewhere.
     */
    private String tid = null;
    private String uid = null;
    private String username = null;
    private String tag = null;
    private String gid = null;
    private String manageLevel = null;
    private String message = null;
    private String content = null;
    /**
     * The flags are false on a fresh object; parse sets each one from whether the matching JSON
     * value reads as "1", so a second parse can turn a flag back to false.
     */
    private boolean sign = false;
    private boolean isRoam = false;
    private String sceneType = null;
    private String sceneName = null;
    private String lng = null;
    private String lat = null;
    private boolean isOn = false;
    private boolean status = false;
    private String guest = null;
    private String endTime = null;
    private String peopleType = null;
    private String gender = null;
    private String place = null;
    private String activeLat = null;
    private String activeLng = null;
    private String distance = null;
    private String pic = null;
    private String thumb = null;
    private String remind = null;
    private String state = null;
    private String joinType = null;
    private String joinNum = null;
    private boolean praise = false;
    private String praiseNum = null;
    private String commentNum = null;
    private String readPerm = null;
    private boolean expired = false;

    public String getState() {
        return state;
    }

    public void setCommentNum(String commentNum) {

        this.commentNum = commentNum;
    }

    public String getJoinNum() {

        return joinNum;
    }

    public String getCommentNum() {

        return commentNum;
    }

    public void setShop(ShopDetail shop) {
        this.shop = shop;
    }

    /**
     * Both fields are replaced with new objects on every parse, so anything a caller held from an
     * earlier parse is no longer what this object points to.
     */
    private ShopDetail shop = null;
    private List comments = null;

    public ShopDetail getShop() {

        return shop;
    }

    public List getComments() {
        return comments;
    }

    /**
     * Reads keys in a fixed order through the setters, then builds the shop and the comment list;
     * the key names differ from the field names in several places (isroam, ison, endtime,
     * join_type, praisenum, readperm, commentnum).
     */
    public ActivityDetail parse(JSONObject json) {
        // A null argument leaves every field as it was and returns null instead of this, so
        // callers that chain on the result must check for null.
        if (json == null) return null;

        setTid(json.optString("tid"));
        setGid(json.optString("gid"));
        setManageLevel(json.optString("manage_level"));
        setMessage(json.optString("message"));
        setContent(json.optString("content"));
        // optString turns a numeric 1 into "1" as well, so both "sign":"1" and "sign":1 give true;
        // "true", "0", 2 or a missing key ("") all give false.
        setSign(TextUtils.equals("1", json.optString("sign")));
        setRoam(TextUtils.equals("1", json.optString("isroam")));
        setSceneType(json.optString("scenetype"));
        setSceneName(json.optString("scenename"));
        setLng(json.optString("lng"));
        setLat(json.optString("lat"));
        setOn(TextUtils.equals("1", json.optString("ison")));
        setStatus(TextUtils.equals("1", json.optString("status")));
        setGuest(json.optString("guest"));
        setEndTime(json.optString("endtime"));
        setPeopleType(json.optString("peopletype"));
        setGender(json.optString("gender"));
        setPlace(json.optString("place"));
        setActiveLat(json.optString("active_lat"));
        setActiveLng(json.optString("active_lng"));
        setDistance(json.optString("distance"));
        setUsername(json.optString("username"));
        setPic(json.optString("pic"));
        setThumb(json.optString("thumb"));
        setRemind(json.optString("remind"));
        setState(json.optString("state"));
        setExpired(TextUtils.equals("1", json.optString("expired")));
        setJoinType(json.optString("join_type"));
        setJoinNum(json.optString("join_num"));
        setPraise(TextUtils.equals("1", json.optString("praise")));
        setPraiseNum(json.optString("praisenum"));
        setReadPerm(json.optString("readperm"));
        setCommentNum(json.optString("commentnum"));
        setUid(json.optString("uid"));

        // A ShopDetail is created even when the JSON has no "shop" object; optJSONObject then
        // yields null, and that null is what fromJson receives.
        ShopDetail shop = new ShopDetail();
        shop.fromJson(json.optJSONObject("shop"));
        setShop(shop);


        // A new list each call, so comments from a previous parse are not kept or merged with the
        // new ones.
        comments = new ArrayList();

        // A missing "comment" key, or a value that is not an array, leaves the list empty rather
        // than null.
        JSONArray jCommentArray = json.optJSONArray("comment");
        if (jCommentArray != null) {
            int count = jCommentArray.length();
            for (int i = 0; i < count; i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed on to CommentInfo.parse; the comment object is added either way, so
                // the list length always equals the array length.
                JSONObject jCommentObj = jCommentArray.optJSONObject(i);
                CommentInfo comment = new CommentInfo();
                comment.parse(jCommentObj);
                comments.add(comment);
            }
        }

        setComments(comments);

        // Returning this lets the call sit inside an expression; the same instance is mutated, not
        // copied.
        return this;

    }

    public void setReadPerm(String readPerm) {
        this.readPerm = readPerm;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getReadPerm() {
        return readPerm;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getTid() {
        return tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoam(boolean roam) {
        isRoam = roam;
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getUsername() {
        return username;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getGid() {
        return gid;
    }

    public void setManageLevel(String manageLevel) {
        this.manageLevel = manageLevel;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getManageLevel() {
        return manageLevel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public boolean isSign() {
        return sign;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public boolean isRoam() {
        return isRoam;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLng() {
        return lng;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getLat() {
        return lat;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public boolean isStatus() {
        return status;
    }

    public void setActiveLat(String activeLat) {
        this.activeLat = activeLat;
    }

    public String getGuest() {
        return guest;
    }

    public void setActiveLng(String activeLng) {
        this.activeLng = activeLng;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGender() {
        return gender;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPlace() {
        return place;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getActiveLat() {
        return activeLat;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getActiveLng() {
        return activeLng;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getDistance() {
        return distance;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getThumb() {
        return thumb;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
