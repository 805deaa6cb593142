/*
 * FeedItem holds one feed post together with the poster's profile fields, which it inherits from
 * UserInfo. It can be filled in three ways. parseJson reads a server JSON object, and the
 * overridden parse routes through it. populateFrom copies from a Dynamic, taking the poster via
 * copyFrom. setImagesJson rebuilds the picture list from stored JSON text. buildJson writes a
 * Dynamic back out as JSON text in the keys parseJson reads, keeping the result only in the json
 * field.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedItem extends UserInfo {
	
	private int doid;
	private long dateline;
	private String message;
	/**
	 * These fields shadow the profile's age and gender, and the overridden getAge, setAge,
	 * getGender and setGender read and write them, so they hold whatever copyFrom or parseJson
	 * last stored.
	 */
	private String gender = null;
	private String age = null;
	private String birthCity = null;
	private String occupation = null;
	private int replyNum;
	private boolean praised;
	private int praiseNum;
	private String background;
	private String relationId;
	/**
	 * Holds the post's JSON text: parseJson keeps the incoming object's text here, and buildJson
	 * keeps the object it built.
	 */
	private String json;
	/**
	 * The lists are untyped. images holds PicInfo, comments holds DiscussReply and supports holds
	 * PostSnapshot, which the typed getters hand out unchecked.
	 */
	private ArrayList images;
	/**
	 * Holds the raw text of the images array, set when parseJson finds "images" or when
	 * setImagesJson is called.
	 */
	private String imagesJson;
	private ArrayList comments;
	private ArrayList supports;
	
	private boolean pinned;
	private boolean locked;
	private boolean hidden;
	private boolean favored;
	
	private String text;
	
	private int extendType;
	private String extendUrl;
	private String extendThumb;
	private String extendContent;
	
	/** 2 when the poster is a friend of a friend; friendName and friendAvatar then name that friend. */
	private int relationType;
	private String friendName;
	private String friendAvatar;
	
	
    

	public String getExtendThumb() {
		return extendThumb;
	}

	public String getExtendContent() {
		return extendContent;
	}

	/**
	 * Copies the profile fields of another UserInfo onto this item and takes that user's message
	 * as the item's message. populateFrom calls this first and then overwrites the message with
	 * the post's own. Returns this so calls can be chained.
	 */
	public FeedItem copyFrom(UserInfo info) {
		
		uid = info.getUid();
		username = info.getNickname();
		userImage = info.getUserImage();
		userGender = info.getUserGender();
		userLocation = info.getUserLocation();
		age = info.getAge();
		gender = info.getGender();
		thumb = info.getThumb();
		avatar = info.getAvatar();
		level = info.getLevel();
		rank = info.getRank();
		score = info.getScore();
		fans = info.getFans();
		follows = info.getFollows();
		likes = info.getLikes();
		friends = info.getFriends();
		total = info.getTotal();
		
		setMessage(info.getUserMessage());
		
		return this; 
	}

	/**
	 * dy.getDoid() must be decimal integer text, or Integer.parseInt throws NumberFormatException.
	 * The comment and support lists start empty rather than null, so their getters return empty
	 * lists.
	 */
	public FeedItem populateFrom(Dynamic dy){
		
		copyFrom(dy.getUser());
		
		images = dy.getImageList();
		
		message = dy.getMessage();
		dateline = dy.getDateline();
		doid = Integer.parseInt(dy.getDoid());
        
		comments = new ArrayList();
		supports = new ArrayList();
        
        
		return this;
	}
	
	/**
	 * Returns null for a null object and this otherwise. The opt readers fill in defaults for
	 * missing keys: 0 for numbers and an empty string for text.
	 */
	public FeedItem parseJson(JSONObject jObj) {
		if (null == jObj) {
			return null;
		}

		super.parse(jObj);
		
		setJson(jObj.toString());
		
		setDoid(jObj.optInt("doid"));
		setDateline(jObj.optLong("dateline"));
		setMessage(jObj.optString("message"));
		setAge(jObj.optString("age"));
		setGender(jObj.optString("gender"));
		
		setBirthCity(jObj.optString("birthcity"));
		setOccupation(jObj.optString("occupation"));

		// The message arrives with literal backslash sequences. Each two-character \r is dropped
		// and each \n becomes a real newline, so a\r\nb (backslashes as written) becomes a, a
		// newline, then b.
		if (!TextUtils.isEmpty(getMessage())) {
			setMessage(getMessage().replace("\\r", ""));
			setMessage(getMessage().replace("\\n", "\n"));
		}
		setReplyNum(jObj.optInt("replynum"));
		// praise and fav count as set only when they equal 1, so a missing key, which reads as 0,
		// gives false.
		setPraised(jObj.optInt("praise")==1);
		setPraiseNum(jObj.optInt("praisenum"));
		setFavored(jObj.optInt("fav")==1);
		setBackground(jObj.optString("backgroud"));
		setRelationId(jObj.optString("relation_id"));
		relationType = jObj.optInt("relation_type");
		friendName = jObj.optString("friend_name");
		friendAvatar = jObj.optString("friend_thumb");
		
		// The extend fields change only when an "extend" object is present; otherwise they keep
		// their earlier values.
		JSONObject exobj = jObj.optJSONObject("extend");
		
		if(exobj!=null){
			setExtendContent(exobj.optString("content"));
			setExtendType(exobj.optInt("type"));
			setExtendThumb(exobj.optString("thumb"));
			setExtendUrl(exobj.optString("url"));
		}
		

		// Each list is replaced only when its array is present. A missing key leaves the earlier
		// list in place, for example the empty one from populateFrom. Entries for which fromJson
		// returns null are skipped.
		JSONArray imagesArray = jObj.optJSONArray("images");
		if (null != imagesArray) {
			images = new ArrayList();
			imagesJson = imagesArray.toString();

			for (int i = 0; i < imagesArray.length(); i++) {
				PicInfo item = new PicInfo().fromJson(imagesArray.optJSONObject(i));
				if (null != item)
					images.add(item);
			}
		}
		
		JSONArray doArray = jObj.optJSONArray("docomment");
		if (null != doArray) {
			comments = new ArrayList();

			// Each reply is stamped with this post's doid through setType. The stamp is right only
			// because doid was read earlier in this method.
			for (int i = 0; i < doArray.length(); i++) {
				DiscussReply item = new DiscussReply().fromJson(doArray.optJSONObject(i));
				item.setType(doid);
				if (null != item)
					comments.add(item);
			}
		}
		
		JSONArray svArray = jObj.optJSONArray("support_list");
		if (null != svArray) {
			supports = new ArrayList();

			for (int i = 0; i < svArray.length(); i++) {
				PostSnapshot item = new PostSnapshot().fromJson(svArray.optJSONObject(i));
				item.setType(doid);
				
				if (null != item)
					supports.add(item);
			}
		}


		return this;
	}

	public void setDoid(int doid) {
		this.doid = doid;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	/**
	 * Counts, dateline and flags are written as strings, which the opt readers in parseJson accept
	 * as numbers. fav is written as "1" or "0" to match the ==1 test there. The "extend" object is
	 * added only when the extend type is 1. Any exception is printed and leaves json unchanged.
	 */
	public void buildJson(Dynamic dynamic,JSONArray images,JSONArray comments,JSONArray supports){

        JSONObject jo = new JSONObject();
        try {
        	jo.put("uid", dynamic.getUser().getUid());
        	jo.put("username", dynamic.getUser().getNickname());
			jo.put("gender", dynamic.getUser().getGender());
			jo.put("thumb", dynamic.getUser().getAvatar());
			
			jo.put("message", dynamic.getMessage());
			jo.put("replynum", dynamic.getReplyNum()+"");
			jo.put("praisenum", dynamic.getPraiseNum()+"");
			jo.put("friend_log", dynamic.getFriendLog()+"");
			jo.put("doid", dynamic.getDoid());
			jo.put("dateline", dynamic.getDateline()+"");
			jo.put("praise", dynamic.getPraise()+"");
			jo.put("fav", dynamic.isFav()?"1":"0");
			
			jo.put("images", images);
			jo.put("docomment", comments);
			jo.put("support_list", supports);
			
			if(dynamic.getExtendType()==1){
				 JSONObject exobj = new JSONObject();
				 exobj.put("url", dynamic.getUrl());
				 exobj.put("type", dynamic.getExtendType()+"");
				 exobj.put("content", dynamic.getExtendContent());
				 exobj.put("thumb", dynamic.getThumb());
				 
				 jo.put("extend", exobj);
			}
			
			setJson(jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} 
   }
	
	public void setComments(ArrayList comments) {
		this.comments = comments;
	}
	
	/**
	 * Routing parse through parseJson means a caller holding a UserInfo still gets the full post
	 * fields. Null input returns null.
	 */
	@Override
	public UserInfo parse(JSONObject jObj) {
		return parseJson(jObj);
	}
	

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}

	public void setSupports(ArrayList supports) {
		this.supports = supports;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public String getBirthCity() {
		return birthCity;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	
	public void setFavored(boolean favored) {
		this.favored = favored;
	}

	public void setExtendType(int extendType) {
		this.extendType = extendType;
	}

	
	@Override
	public void setAge(String age) {
		this.age = age;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public String getOccupation() {
		return occupation;
	}

	@Override
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public String getGender() {
		return gender;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public int getDoid() {
		return doid;
	}

	@Override
	public String getAge() {
		return age;
	}

	public long getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public boolean isPraised() {
		return praised;
	}

	public int getPraiseNum() {
		return praiseNum;
	}
	
	public void setJson(String json) {
		this.json = json;
	}
	
	public void setExtendUrl(String extendUrl) {
		this.extendUrl = extendUrl;
	}

	public boolean isFavored() {
		return favored;
	}

	public String getRelationId() {
		return relationId;
	}
	
	public void setExtendThumb(String extendThumb) {
		this.extendThumb = extendThumb;
	}

	public String getImagesJson() {
		return imagesJson;
	}

	public void setExtendContent(String extendContent) {
		this.extendContent = extendContent;
	}

	public ArrayList<PicInfo> getImages() {
		return images;
	}

	/**
	 * The text is stored before parsing. If it is not a JSON array, the constructor throws, the
	 * exception is printed, and imagesJson keeps the new text while images keeps its old list.
	 */
	public void setImagesJson(String imagesJson) {
		this.imagesJson = imagesJson;
		
		
		JSONArray array;
		try {
			array = new JSONArray(imagesJson);
			if (null != array) {
				images = new ArrayList();
				array.toString();

				for (int i = 0; i < array.length(); i++) {
					PicInfo item = new PicInfo().fromJson(array.optJSONObject(i));
					if (null != item)
						images.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no "docomment" array was parsed and neither populateFrom nor setComments
	 * has run.
	 */
	public List<DiscussReply> getComments() {
		return comments;
	}

	/**
	 * Like getComments, this returns null until a "support_list" array is parsed, populateFrom
	 * runs or setSupports is called.
	 */
	public List<PostSnapshot> getSupports() {
		return supports;
	}

	public boolean isPinned() {
		return pinned;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getJson() {
		return json;
	}
	

	

	public String getText() {
		return text;
	}

	
	public int getExtendType() {
		return extendType;
	}
	
	/**
	 * Returns 0 when the JSON had no relation_type key.
	 */
	public int getRelationType() {
		return relationType;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendAvatar() {
		return friendAvatar;
	}
	
	public String getExtendUrl() {
		return extendUrl;
	}

}
