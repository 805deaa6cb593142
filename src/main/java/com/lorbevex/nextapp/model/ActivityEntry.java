/*
 * Builds one activity entry from a response object that holds an "activity" object next to user
 * and participant data. parse reads the poster from "userinfo", then the required "activity"
 * object, whose "type" decides whether edit rights and a center user are read, whose "isroam"
 * decides whether coordinates are read, and whose "scenetype" decides where the place comes from.
 * After the scalar fields it fills the invitation and apply lists, but only when their counts are
 * positive. A JSONException anywhere stops the parse but still returns the partly filled object.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEntry {
    private int tid;
    private int type;
    private boolean isRoam;
    private double lat;
    private double lng;
    private int sceneType;
    private ShopDetail place;
    private String message;
    private String content;
    private int sign;
    private int guest;
    private int gender;
    private boolean isEdit;
    private int peopleType;
    private int applyNum;
    private int invitationNum;
    private long endTime;
    private int status;
    private int remind;
    private int state;
    private int expired;
    private int maxCount;
    private ActivityUser user;
    private ActivityUser centerUser;
    private List<ActivityUser> invitations;
    private List<ActivityUser> applies;

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Top-level keys read here are userinfo, activity, center_userinfo, invitation and apply; all
     * other values come from inside the "activity" object.
     */
    public ActivityEntry parse(JSONObject _activity){
        try {
            // The user is parsed before the required "activity" lookup, so it is kept even when
            // that lookup fails; a missing "userinfo" gives null to ActivityUser.parse.
            setUser(new ActivityUser().parse(_activity.optJSONObject("userinfo")));
            // getJSONObject throws when "activity" is missing or not an object; the catch below
            // then leaves every later field at its earlier value, 0 or null on a fresh entry.
            JSONObject activity = _activity.getJSONObject("activity");
            setType(activity.optInt("type"));
            // Only type 1 reads the edit flag and the center user; for other types isEdit stays
            // false and centerUser stays null on a fresh entry.
            if(type == 1){
                if(activity.optInt("is_edit") == 1)
                    setEdit(true);
                JSONObject center_userinfo = _activity.optJSONObject("center_userinfo");
                setCenterUser(new ActivityUser().parse(center_userinfo));
            }
            // The flag is only ever set to true here, never cleared, so a parse that follows an
            // earlier roaming one on the same object keeps isRoam true.
            if(activity.optInt("isroam", 0) == 1)
                setRoam(true);
            if(isRoam()){
                // optDouble yields NaN for a missing key; when not roaming the coordinates keep
                // their previous values, 0.0 on a fresh entry.
                setLat(activity.optDouble("lat"));
                setLng(activity.optDouble("lng"));
            }
            setSceneType(activity.optInt("scenetype"));
            // Scene type 0 takes the place from the required "shop" object, and a missing one
            // throws and ends the parse; any other type assembles a ShopDetail from flat keys,
            // mapping "place" to the address and "scenename" to the name.
            if(getSceneType() == 0){
                setPlace(new ShopDetail().fromJson(activity.getJSONObject("shop")));
            }else {
                ShopDetail detail = new ShopDetail();
                detail.setDistance(activity.optString("distance"));
                detail.setAddress(activity.optString("place"));
                detail.setName(activity.optString("scenename"));
                detail.setLat(activity.optString("active_lat"));
                detail.setLng(activity.optString("active_lng"));
                setPlace(detail);
            }
            setMessage(activity.optString("message"));
            // The replacements act on literal backslash sequences in the text, not on control
            // characters: a message holding the characters Hi\r\nthere becomes "Hi there", kept on
            // one line.
            if(!TextUtils.isEmpty(getMessage())){
                setMessage(getMessage().replace("\\r", ""));
                setMessage(getMessage().replace("\\n", " "));
            }
            setContent(activity.optString("content"));
            // Content keeps its line breaks instead: Hi\r\nthere becomes "Hi" and "there" on two
            // lines.
            if(!TextUtils.isEmpty(getContent())){
                setContent(getContent().replace("\\r", ""));
                setContent(getContent().replace("\\n", "\n"));
            }
            setGuest(activity.optInt("guest"));
            setGender(activity.optInt("gender"));
            setApplyNum(activity.optInt("apply_num"));
            setTid(activity.optInt("tid"));
            setInvitationNum(activity.optInt("invitation_num"));
            // The end time is read as an int and widened to long, so a value outside the int range
            // does not survive intact.
            setEndTime(activity.optInt("endtime"));
            setStatus(activity.optInt("status"));
            setRemind(activity.optInt("remind"));
            setState(activity.optInt("state"));
            // maxCount is taken from the "ison" key.
            setMaxCount(activity.optInt("ison"));
            setSign(activity.optInt("sign"));
            setExpired(activity.optInt("expired"));
            setPeopleType(activity.optInt("peopletype"));
            // The list is only built when invitation_num is above 0 and the array exists;
            // otherwise invitations stays null rather than empty, so callers must null-check it.
            if(getInvitationNum() > 0 && _activity.optJSONArray("invitation") != null){
                JSONArray invitation = _activity.optJSONArray("invitation");
                List<ActivityUser> list = new ArrayList<ActivityUser>();
                for (int i = 0; i < invitation.length(); i++) {
                    // getJSONObject throws for an element that is not an object, which ends the
                    // parse here and leaves applies unset.
                    JSONObject json = invitation.getJSONObject(i);
                    list.add(new ActivityUser().parse(json));
                }
                setInvitations(list);
            }
            if(getApplyNum() > 0 && _activity.optJSONArray("apply") != null){
                // The local name is reused, but this array is the "apply" array, and its users go
                // into applies.
                JSONArray invitation = _activity.optJSONArray("apply");
                List<ActivityUser> list = new ArrayList<ActivityUser>();
                for (int i = 0; i < invitation.length(); i++) {
                    JSONObject json = invitation.getJSONObject(i);
                    list.add(new ActivityUser().parse(json));
                }
                setApplies(list);
            }
        } catch (JSONException e) {
            // The exception is only printed; fields set before the failure stay set and the method
            // still returns this.
            e.printStackTrace();
        }
        return this;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlace(ShopDetail place) {
        this.place = place;
    }

    public void setUser(ActivityUser user) {
        this.user = user;
    }

    public void setRoam(boolean roam) {
        isRoam = roam;
    }

    public void setApplies(List<ActivityUser> applies) {
        this.applies = applies;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSign() {
        return sign;
    }

    public void setInvitations(List<ActivityUser> invitations) {
        this.invitations = invitations;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCenterUser(ActivityUser centerUser) {
        this.centerUser = centerUser;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    /**
     * Returns the gender field read from "gender".
     */
    public int getPlaceGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(int peopleType) {
        this.peopleType = peopleType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public List<ActivityUser> getApplies() {
        return applies;
    }

    public void setInvitationNum(int invitationNum) {
        this.invitationNum = invitationNum;
    }

    public ActivityUser getUser() {
        return user;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public List<ActivityUser> getInvitations() {
        return invitations;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public ShopDetail getPlace() {
        return place;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getMessage() {
        return message;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getInvitationNum() {
        return invitationNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getGuest() {
        return guest;
    }

    public int getTid() {
        return tid;
    }

    public boolean isRoam() {
        return isRoam;
    }

    public int getSceneType() {
        return sceneType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public ActivityUser getCenterUser() {
        return centerUser;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
