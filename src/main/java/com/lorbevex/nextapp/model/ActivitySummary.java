/*
 * Holds the short form of an activity read from JSON for list use: identity, place, message, end
 * time, images, location text and join count, plus two flags. A caller creates an instance and
 * calls parse, which returns nothing; unlike the detail class, the flags are derived by comparing
 * against "0" rather than "1".
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivitySummary implements Serializable {
    private String tid = null;
    private String place = null;
    private String message = null;
    private String endTime = null;
    private String activeLat = null;
    private String activeLng = null;
    private String distance = null;
    private String pic = null;
    private String thumb = null;
    private boolean status = false;
    private String joinNum = null;
    private boolean state = false;

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * A null argument returns at once and leaves the object unchanged; absent keys become empty
     * strings.
     */
    public void parse(JSONObject json) {
        if (json == null) return;

        setTid(json.optString("tid"));
        setPlace(json.optString("place"));
        setMessage(json.optString("message"));
        setEndTime(json.optString("endtime"));
        setPic(json.optString("pic"));
        setThumb(json.optString("thumb"));
        activeLat = json.optString("active_lat");
        activeLng = json.optString("active_lng");
        distance = json.optString("distance");
        distance = json.optString("distance");
        // status is true only when the value reads as "0"; a missing key gives "", so status is
        // false.
        status = TextUtils.equals("0", json.optString("status"));
        setJoinNum(json.optString("join_num"));
        // state is true for any value other than "0", including a missing key: an absent "state"
        // gives "", which differs from "0", so state becomes true.
        state = !TextUtils.equals("0", json.optString("state"));
    }

    public boolean isStatus() {
        return status;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public boolean isState() {
        return state;
    }

    public String getTid() {
        return tid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlace() {
        return place;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMessage() {
        return message;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getJoinNum() {
        return joinNum;
    }
}
