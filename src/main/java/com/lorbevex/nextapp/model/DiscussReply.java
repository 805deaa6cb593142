/*
 * Holds one reply in a discussion, read from a JSON object. The author fields come from the
 * inherited UserInfo parser. fromJson then adds the discussion id, message text, timestamp and an
 * optional nested "reply" object that describes the user being answered. parse is overridden to
 * call fromJson, so callers that only see a UserInfo still get the reply fields. The nested reply
 * is also kept as JSON text so setReplyJson can rebuild those fields later.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class DiscussReply extends UserInfo {
	private int discussId;
	private String message;
	/**
	 * Raw text of the nested "reply" object, as last set by fromJson or setReplyJson.
	 */
	private String replyJson;
	private long dateline;
	private int replyUid;
	private String replyUsername;
	private String replyNote;
	private int replyGender;
	private String replyThumb;
	/**
	 * discussStatus, photo and type are not read by fromJson; only their setters change them.
	 */
	private int discussStatus;
	private String photo;
	private int type;
	
	public DiscussReply fromJson(JSONObject object) {
		if (object == null) {
			return null;
		} else {
			// Calls the parent parser explicitly, because this.parse would dispatch to the
			// override below and loop back into fromJson without end.
			super.parse(object);
			this.setDiscussId(object.optInt("discuss_id"));
			this.setMessage(object.optString("message"));
			// Turns literal escape text into real characters: the two characters backslash and r
			// are dropped, and backslash and n become a newline, so "a\nb" written out as text
			// becomes "a", a newline, then "b".
			if (!TextUtils.isEmpty(this.getMessage())) {
				this.setMessage(this.getMessage().replace("\\r", ""));
				this.setMessage(this.getMessage().replace("\\n", "\n"));
			}
			this.setDateline(object.optLong("dateline"));
			// When there is no "reply" object, the reply fields and replyJson keep their earlier
			// values (0 or null on a new object).
			JSONObject modelObj = object.optJSONObject("reply");
			if (modelObj != null) {
				replyJson = modelObj.toString();
				this.setReplyUid(modelObj.optInt("uid"));
				this.setReplyUsername(modelObj.optString("username"));
				this.setReplyNote(modelObj.optString("note"));
				this.setReplyGender(modelObj.optInt("gender"));
				// Uses "thumb" when it is non-empty; otherwise it builds a URL from "pic" with the
				// inherited buildPicUrl.
				this.setReplyThumb(TextUtils.isEmpty(modelObj.optString("thumb")) ? this.buildPicUrl(modelObj.optString("pic")) : modelObj.optString("thumb"));
			}
			return this;
        }
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDiscussId(int discussId) {
		this.discussId = discussId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReplyUsername(String replyUsername) {
		this.replyUsername = replyUsername;
	}

	public int getType() {
		return type;
	}

	public void setReplyUid(int replyUid) {
		this.replyUid = replyUid;
	}

	/**
	 * Stores the text, then parses it to refill uid, username, note and gender. If the text is
	 * malformed, the exception is printed and those fields stay as they were, while replyJson
	 * already holds the new text.
	 */
	public void setReplyJson(String replyJson) {
		this.replyJson = replyJson;
		try {
			JSONObject replyModel = new JSONObject(this.replyJson);
			if (replyModel != null) {
				this.setReplyUid(replyModel.optInt("uid"));
				this.setReplyUsername(replyModel.optString("username"));
				this.setReplyNote(replyModel.optString("note"));
				this.setReplyGender(replyModel.optInt("gender"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}					
	}

	public void setReplyNote(String replyNote) {
		this.replyNote = replyNote;
	}

	
	public void setReplyGender(int replyGender) {
		this.replyGender = replyGender;
    }
	
	public int getDiscussId() {
		return discussId;
    }
	
	
	public void setDiscussStatus(int discussStatus) {
		this.discussStatus = discussStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setReplyThumb(String replyThumb) {
		this.replyThumb = replyThumb;
	}

	/**
	 * Lets generic UserInfo parsing fill the reply fields as well; a null object gives null.
	 */
	@Override
	public UserInfo parse(JSONObject object) {
		return this.fromJson(object);
	}

	public int getReplyUid() {
    	return replyUid;
    }
	
	
	public String getReplyUsername() {
    	return replyUsername;
    }
	
	public String getReplyJson() {
    	return replyJson;
    }
	
	public String getReplyNote() {
    	return replyNote;
    }
	
	public int getReplyGender() {
    	return replyGender;
    }

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public long getDateline() {
		return dateline;
	}

	/**
	 * Prefers the note when it is non-empty and otherwise falls back to the username; note "" with
	 * username "amy" gives "amy".
	 */
	public String getReplyDisplayName(){
		return TextUtils.isEmpty(this.getReplyNote())? this.getReplyUsername() : this.getReplyNote();
	}
	
	public String getReplyThumb() {
		return replyThumb;
	}

	public int getDiscussStatus() {
		return discussStatus;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}
}
