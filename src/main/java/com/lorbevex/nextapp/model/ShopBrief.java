/*
 * Short shop summary with an id, title, shop name, address and thumbnail, read from a JSON object.
 * FeedResult builds one of these for each element of a type 4 entry.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopBrief implements Serializable {

	private int id;
	private String title;
	private String shopName;
	private String address;
	private String thumb;
	
	public int getId(){
		return id;
	}
	
	/**
	 * Returns null for null input and otherwise this. Missing keys give 0 or "", and any exception
	 * is printed while the object is still returned.
	 */
	public ShopBrief fromJson(JSONObject jsObj){
		if(jsObj == null) return null;
		try{
			setId(jsObj.optInt("id"));
			setTitle(jsObj.optString("title"));
			setShopName(jsObj.optString("shopname"));
			setAddress(jsObj.optString("address"));
			setThumb(jsObj.optString("thumb"));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return this;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return thumb;
	}
	
	
}
