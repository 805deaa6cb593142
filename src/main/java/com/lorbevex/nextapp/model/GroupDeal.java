/*
 * Describes one group deal, filled from a JSON object by fromJson. It maps "groupon_id" to id,
 * "groupon_num" to grouponNum and "regular_price" to regularPrice, and reads the other keys under
 * their own names. Missing keys give 0 for numbers and "" for text rather than null, following
 * optInt and optString.
 */
package com.lorbevex.nextapp.model;

import org.json.JSONObject;

public class GroupDeal {

	private int id;
	private String pic;
	/**
	 * Prices are whole numbers: optInt cuts a fractional value such as 9.9 down to 9 and turns a
	 * numeric string such as "12" into 12.
	 */
	private int price;
	private int grouponNum;
	private String intro;
	private int regularPrice;
	private String address;
	private String notice;
	private String name;
	private String url;
	
	/**
	 * Returns null only for null input; otherwise it returns this, so it can be chained straight
	 * after new.
	 */
	public GroupDeal fromJson(JSONObject jsObj){
		if(jsObj == null) return null;
		setId(jsObj.optInt("groupon_id"));
		setPic(jsObj.optString("pic"));
		setPrice(jsObj.optInt("price"));
		setGrouponNum(jsObj.optInt("groupon_num"));
		setIntro(jsObj.optString("intro"));
		setRegularPrice(jsObj.optInt("regular_price"));
		setAddress(jsObj.optString("address"));
		setNotice(jsObj.optString("notice"));
		setName(jsObj.optString("name"));
		setUrl(jsObj.optString("url"));
		return this;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotice() {
		return notice;
	}

	public void setGrouponNum(int grouponNum) {
		this.grouponNum = grouponNum;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getAddress() {
		return address;
	}

	public void setRegularPrice(int regularPrice) {
		this.regularPrice = regularPrice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getPrice() {
		return price;
	}

	public int getGrouponNum() {
		return grouponNum;
	}

	public String getIntro() {
		return intro;
	}

	public int getRegularPrice() {
		return regularPrice;
	}
	
}
