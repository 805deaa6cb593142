/*
 * Holds the basic fields of a dynamic post, namely message, timestamp, id, one picture and a
 * number, and converts them to and from JSON. parse fills the fields from one object and returns
 * this, or null for null input; toJson writes them back under the same keys. Subclasses can
 * replace parse, and a replacement may fill a different set of fields.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态基本类
 */
public class DynamicBase implements Serializable {
	private String message;
	private long dateline;
	private String doid;
    private PicInfo picture;
    private String number;

	public String getMessage() {
		// Never returns null: an unset message comes back as "", and toJson writes that value.
		return message == null ? "" : message;
	}

	public long getDateline() {
		return dateline;
	}

	public String getDoid() {
		return doid;
	}

    public PicInfo getPicture() {
        return picture;
    }

    /**
     * The picture must be set first, since its toJson is called directly; the catch covers only
     * JSONException, so other exceptions reach the caller.
     */
    public JSONObject toJson() {
		JSONObject dynamic = new JSONObject();
		try {
			dynamic.put("message", getMessage());
			dynamic.put("dateline", getDateline());
			dynamic.put("doid", getDoid());
            dynamic.put("images", getPicture().toJson());
            dynamic.put("number", getNumber());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dynamic;
	}

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setPicture(PicInfo picture) {
        this.picture = picture;
    }

    /**
     * A null argument returns null; absent string keys become "" and an absent dateline becomes 0.
     */
    public DynamicBase parse(JSONObject obj) {
        if (obj == null) return null;
        try {
            setMessage(obj.optString("message"));
            setDateline(obj.optLong("dateline"));
            setDoid(obj.optString("doid"));
            setNumber(obj.optString("number"));
            JSONObject jPic = obj.optJSONObject("images");
            PicInfo pic = new PicInfo();
            // The picture stored is the value fromJson returns, not necessarily the instance
            // created just above; a missing "images" object gives null to fromJson.
            pic = pic.fromJson(jPic);
            setPicture(pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }
}
