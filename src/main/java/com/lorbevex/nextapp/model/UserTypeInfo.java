/*
 * Small user record with a numeric type, its text label and a selected flag. fromJson fills the
 * id, name, picture, type and label from JSON. The selected flag starts false and only setSelected
 * changes it.
 */
package com.lorbevex.nextapp.model;

import org.json.JSONObject;

public class UserTypeInfo {

    private String uid;
    private String username;
    private String pic;
    private int type;
    private String typeString;
    private boolean selected = false;

    public UserTypeInfo fromJson(JSONObject data) {
        if (data == null) {
            return null;
        } else {
            // Any exception stops the remaining setters, and the values already set stay in place.
            try {
                setUid(data.optString("uid"));
                setUsername(data.optString("username"));
                setPic(data.optString("pic"));
                // Reads "type" as text and converts it, so "2" and the number 2 both give 2. A
                // missing key gives "", which throws a NumberFormatException; that is caught
                // below, so type stays 0 and typeString is never read.
                setType(Integer.valueOf(data.optString("type")));
                setTypeString(data.optString("type_string"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public int getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

}
