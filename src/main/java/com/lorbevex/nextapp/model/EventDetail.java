/*
 * Holds an event's details from a response whose fields sit under a "data" object. fromJson copies
 * the text fields as strings and turns "state" and "fav" into booleans. It also builds a list of
 * image strings and a list of UserInfo entries for the "apply" array. Every step runs inside one
 * catch-all, so a failure part way is printed and the partly filled object is still returned.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDetail implements Serializable{
	
    private String pic = null;
    private String title = null;
    private String message = null;
    private String shopId = null;
    private String dateline = null;
    private String shopName = null;
    private String address = null;
    private String telephone = null;
    private String category = null;
    private String applyNum = null;
    private boolean available = false;
    private boolean favorite = false;
    private String id =null; 
    
    /**
     * Raw lists: images holds strings and applies holds UserInfo objects, as fromJson fills them.
     */
    private ArrayList images;
    private ArrayList applies = null;
	
	/**
	 * Returns null only for null input; otherwise it returns this, even when parsing stopped
	 * early.
	 */
	public EventDetail fromJson(JSONObject json){
		if(json == null){
			return null;
		}else{
			try{
				// If "data" is missing, data is null and the next line throws a
				// NullPointerException. That exception is caught below, so every field keeps its
				// earlier value, which is null or false on a new object.
				JSONObject data = json.optJSONObject("data");
				setId(data.optString("id"));
				setTitle(data.optString("title"));
				setMessage(data.optString("message"));
				setShopId(data.optString("shopid"));
				setDateline(data.optString("dateline"));
				setShopName(data.optString("shopname"));
				setAddress(data.optString("address"));
				setTelephone(data.optString("telephone"));
				setCategory(data.optString("category"));
				setApplyNum(data.optString("applynum"));
				setPic(data.optString("pic"));
				// Any value other than exactly "0" counts as true, including an absent key, which
				// optString turns into "": "0" gives false and "" gives true.
				setAvailable(TextUtils.equals("0", data.optString("state")) ? false : true);
				// Uses the same rule as state: only "0" clears the favorite flag.
				setFavorite(TextUtils.equals("0", data.optString("fav")) ? false:true);
				JSONArray picArray = data.optJSONArray("images");
				// A new list is made on each call, so a missing "images" array gives an empty list
				// rather than null.
				images = new ArrayList();
				if (picArray != null) {
					for (int index = 0, len = picArray.length(); index < len; index++) {
						images.add(picArray.optString(index));
					}
    			}
    			setImages(images);
    			JSONArray applyArray = data.optJSONArray("apply");
    			// Like images, applies becomes an empty list when "apply" is absent.
    			applies = new ArrayList();
    			if (applyArray != null) {
    				for (int index = 0, len = applyArray.length(); index < len; index++) {
    					// Each entry is parsed into a separate new UserInfo.
    					UserInfo applyInfo = new UserInfo().parse(applyArray.optJSONObject(index));
    					applies.add(applyInfo);
    				}
    			}
    			setApplies(applies);
     			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}
	}
	
	
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}


	/**
	 * Keeps the given list reference itself; later changes to that list show through getApplies.
	 */
	public void setApplies(ArrayList applies) {
		this.applies = applies;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public ArrayList getApplies() {
		return applies;
	}

	public void setId(String id) {
		this.id = id;
	}


	public void setImages(ArrayList images) {
		this.images = images;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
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

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public String getApplyNum() {
		return applyNum;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public ArrayList getImages() {
		return images;
	}
    
    
    
   
}
