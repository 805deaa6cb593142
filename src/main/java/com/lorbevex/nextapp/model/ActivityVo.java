/*
 * Holds one 拼吧 (group-up) entry read from a JSON object. Its fields can be written back to JSON
 * with a smaller key set. fromJson fills the fields in place and returns the same instance, so one
 * object can be parsed into and then passed on. toJson writes only message, guest, tid, number,
 * start and end time, status and address. type, scene, place, shop, rate and distance do not
 * survive a round trip.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 拼吧实体
 */
public class ActivityVo implements Serializable{

	private int type;
	private String status;
	private int tid;
	private String message;
	private int number;
	private int guest;
	private String startTime;
	private String endTime;
	private String address;
	private ShopDetail shop;
	/**
	 * rate and distance are never read from JSON by fromJson, so they stay 0.0 unless a caller
	 * sets them.
	 */
	private double rate = 0.0;
	private String sceneType = "";
	private String place = "";
	private String sceneName = "";
	private double distance = 0.0;
	public String getSceneName() {
		return sceneName;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setGuest(int guest) {
		this.guest = guest;
	}
	public void setShop(ShopDetail shop) {
		this.shop = shop;
	}
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
	public String getPlace() {
		return place;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getSceneType() {
		return sceneType;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ActivityVo(){

	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStartTime() {
		// A null or empty start time is reported as the string "0", so callers that parse it as a
		// number never see an empty value.
		return TextUtils.isEmpty(startTime) ? "0" : startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getGuest() {
		return guest;
	}
	public int getNumber() {
		return number;
	}
	public int getTid() {
		return tid;
	}
	public ShopDetail getShop() {
		return shop;
	}

	public int getType() {
		return type;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("message", getMessage());
			obj.put("guest", getGuest());
			obj.put("tid", getTid());
			obj.put("number", getNumber());
			// Goes through getStartTime, so an unset start time is written as "0" rather than
			// empty.
			obj.put("starttime", getStartTime());
			obj.put("endtime", getEndTime());
			obj.put("status", getStatus());
			obj.put("address", getAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns null only for a null argument. Otherwise it mutates and returns this. If an
	 * exception is thrown partway, the fields set before it keep their new values.
	 */
	public ActivityVo fromJson(JSONObject json) {
		if (json == null){
			return null;
		}
		try {
			JSONObject shopJson = json.optJSONObject("shop");
			setShop(new ShopDetail().fromJson(shopJson));
			setMessage(json.optString("message"));
			// Strips the two-character text sequence backslash-r and turns backslash-n into a
			// space, so text like "a\nb" sent as escaped characters becomes "a b". Real control
			// characters are left alone.
			if (!TextUtils.isEmpty(getMessage())){
				setMessage(getMessage().replace("\\r", ""));
				setMessage(getMessage().replace("\\n", " "));
			}
			// Missing numeric keys read as 0 through optInt, and missing string keys read as ""
			// through optString.
			setGuest(json.optInt("guest"));
			setTid(json.optInt("tid"));
			setType(json.optInt("type"));
			setNumber(json.optInt("number"));
			setStartTime(json.optString("starttime"));
			setEndTime(json.optString("endtime"));
			setStatus(json.optString("status"));
			setAddress(json.optString("address"));
			setSceneType(json.optString("scenetype"));
			setPlace(json.optString("place"));
			setSceneName(json.optString("scenename"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

}
