/*
 * Full shop record built from one JSON object. Scalar values are copied as strings or ints, and
 * the optional "events" and "comments" arrays become lists of GroupDeal and ShopComment. getRating
 * and getPrice replace empty values with defaults, while the other getters return fields as
 * stored.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopDetail implements Serializable{

	private String category;
	private String distance;
	private String name;
	private String shopId;
	private String thumb;
	private String address;
	private String price;
	private String pic;
	private int grouponNum;
	private String recommended;
	private int commentNum;
	private String rating;
	private String telephone;
	private String lat;
	private String lng;
	/**
	 * Read with optInt, so it is 0 when "fav" is missing.
	 */
	private int fav;
	
	private ArrayList events;
	private ArrayList comments;
	
	public ShopDetail fromJson(JSONObject jsObj){
		// A missing or JSON-null "shop_id" makes the whole result null; {"name":"x"} gives null
		// even though a name is present.
		if(jsObj == null || jsObj.isNull("shop_id")) return null;
		setCategory(jsObj.optString("category"));
		setDistance(jsObj.optString("distance"));
		setName(jsObj.optString("name"));
		setShopId(jsObj.optString("shop_id"));
		setThumb(jsObj.optString("thumb"));
		setAddress(jsObj.optString("address"));
		setPrice(jsObj.optString("price"));
		setPic(jsObj.optString("pic"));
		setGrouponNum(jsObj.optInt("groupon_num"));
		setRecommended(jsObj.optString("recommended"));
		setCommentNum(jsObj.optInt("comment_num"));
		setRating(jsObj.optString("rating"));
		setTelephone(jsObj.optString("telephone"));
		// Coordinates stay as strings, so callers convert lat and lng to numbers themselves.
		setLat(jsObj.optString("lat"));
		setLng(jsObj.optString("lng"));
		setFav(jsObj.optInt("fav"));
		JSONArray array = jsObj.optJSONArray("events");
		// When "events" is absent, events keeps its earlier value, which is null on a new object,
		// not an empty list.
		if (array != null) {
			ArrayList list = new ArrayList();
			for (int i = 0, len = array.length(); i < len; i++) {
				// GroupDeal.fromJson returns null for an element that is not an object, so the
				// list can hold null entries.
				list.add(new GroupDeal().fromJson(array.optJSONObject(i)));
			}
			this.setEvents(list);
		}
		// Reuses the same variable for the comments array, with the same null and absent rules as
		// events.
		array = jsObj.optJSONArray("comments");
		if (array != null) {
			ArrayList list = new ArrayList();
			for (int i = 0, len = array.length(); i < len; i++) {
				list.add(new ShopComment().fromJson(array.optJSONObject(i)));
			}
			this.setComments(list);
		}
		return this;
	}

	public String getLat() {
		return lat;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setEvents(ArrayList events) {
		this.events = events;
	}

	public String getLng() {
		return lng;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public int getFav() {
		return fav;
	}

	public void setGrouponNum(int grouponNum) {
		this.grouponNum = grouponNum;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List getEvents() {
		return events;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public List getComments() {
		return comments;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRecommended() {
		return recommended;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * An empty or null rating reads as "3".
	 */
	public String getRating() {
		return TextUtils.isEmpty(rating) ? "3" : rating;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public int getGrouponNum() {
		return grouponNum;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCategory() {
		return category;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopId() {
		return shopId;
	}

	public String getThumb() {
		return thumb;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		// An empty or null price reads as "0"; "25" stays "25".
		return TextUtils.isEmpty(price) ? "0" : price ;
	}
	
}
