/*
 * Extends the basic dynamic post with author details, counters, flags, an optional extension block
 * and lists of images, comments and supporting users. parse from the base type is routed to
 * parseDynamic, which fills these fields from one JSON object and builds the three lists as new
 * objects on each call. copyToJson goes the other way, writing another Dynamic's author, counters,
 * identity and image JSON text into the json string of this object, using keys that parseDynamic
 * also reads.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dynamic extends DynamicBase {
    private int top;
    private String text;
    private int replyNum;
    private int praiseNum;
    private String thumb;
    private UserInfo user;
    private String role;
    private int praise;
    // 是否已经点过赞
    private boolean praised;
    // 是否置顶
    private boolean pinned;
    // 是否锁定
    private boolean locked;
    // 是否被收藏
    private boolean fav;
    private String occupation = null;
    private String age = null;
    private String gender = null;
    private String json;
    private String imagesJson;
    private int friendLog;
    private String location = null;
    private ArrayList imageList;
    private ArrayList commentList;
    private ArrayList supportList;
    private int extendType;
    private String extendContent;
    private String url;

    /**
     * Callers holding a DynamicBase reference get the Dynamic parsing; the base parse is not
     * called, so number and picture are not read from the JSON by this path.
     */
    @Override
    public DynamicBase parse(JSONObject obj) {
        return parseDynamic(obj);
    }

    /**
     * A null argument returns null and leaves the object unchanged; otherwise the same instance is
     * filled and returned.
     */
    public Dynamic parseDynamic(JSONObject obj) {
        if (obj == null) return null;
        try {
            setMessage(obj.optString("message"));
            // Literal backslash sequences are rewritten: a message holding Hi\r\nthere becomes
            // "Hi" and "there" on separate lines.
            if (!TextUtils.isEmpty(getMessage())) {
                setMessage(getMessage().replace("\\r", ""));
                setMessage(getMessage().replace("\\n", "\n"));
            }
            setDateline(obj.optLong("dateline"));
            setDoid(obj.optString("doid"));
            setPraiseNum(obj.optInt("praisenum"));
            setPraise(obj.optInt("praise"));
            setTop(obj.optInt("is_top"));

            // 是否收藏
            setFav(obj.optInt("fav") == 1);
            setReplyNum(obj.optInt("replynum"));

            setAge(obj.optString("age"));
            setGender(obj.optString("gender"));
            // The location comes from the author's "birthcity" key.
            setLocation(obj.optString("birthcity"));
            setOccupation(obj.optString("occupation"));

            /* 扩展 */
            JSONObject objExtend = obj.optJSONObject("extend");
            // Without an "extend" object the four extension fields keep their previous values,
            // null or 0 on a fresh object.
            if (objExtend != null) {
                setExtendContent(objExtend.optString("content"));
                setExtendType(objExtend.optInt("type"));
                setThumb(objExtend.optString("thumb"));
                setUrl(objExtend.optString("url"));
            }

            /* 图片 */
            ArrayList imageLst = new ArrayList();
            JSONArray jMediaArray = obj.optJSONArray("images");
            if (jMediaArray != null) {
                int count = jMediaArray.length();
                for (int i = 0; i < count; i++) {
                    // An element that is not an object gives null to PicInfo.fromJson, and
                    // whatever that returns is added, so the list keeps one entry per array
                    // element.
                    JSONObject jMediaObj = jMediaArray.optJSONObject(i);
                    PicInfo p = new PicInfo().fromJson(jMediaObj);
                    imageLst.add(p);
                }
            }
            setImageList(imageLst);

            /* 评论 */
            ArrayList commentList = new ArrayList();
            // Comments are read from the "docomment" key.
            JSONArray jCommentArray = obj.optJSONArray("docomment");
            if (jCommentArray != null) {
                int count = jCommentArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jCommentObj = jCommentArray.optJSONObject(i);
                    CommentInfo comment = new CommentInfo().parse(jCommentObj);
                    commentList.add(comment);
                }
            }
            setCommentList(commentList);
            // support list
            JSONArray jSupportArray = obj.optJSONArray("support_list");
            ArrayList supportList = new ArrayList();
            if (jSupportArray != null) {
                int supportCount = jSupportArray.length();
                for (int i = 0; i < supportCount; i++) {
                    JSONObject jSupportObj = jSupportArray.optJSONObject(i);
                    // Each supporting user is parsed into a new UserInfo from the "support_list"
                    // element at the same index.
                    supportList.add(new UserInfo().parse(jSupportObj));
                }
            }
            setSupportList(supportList);
        } catch (Exception e) {
            // Any exception is only printed; fields and lists set before it stay set and the
            // method still returns this.
            e.printStackTrace();
        }
        return this;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public int getFriendLog() {
        return friendLog;
    }

    public void setFriendLog(int friendLog) {
        this.friendLog = friendLog;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The list is stored untyped; parseDynamic fills it only with PicInfo values, and a list set
     * through setImageList with other types would fail when its elements are used.
     */
    public ArrayList<PicInfo> getImageList() {
        return this.imageList;
    }

    public void setImageList(ArrayList imageList) {
        this.imageList = imageList;
    }

    public ArrayList<CommentInfo> getCommentList() {
        return this.commentList;
    }

    public void setCommentList(ArrayList commentList) {
        this.commentList = commentList;
    }

    public ArrayList<UserInfo> getSupportList() {
        return supportList;
    }

    public void setSupportList(ArrayList supportList) {
        this.supportList = supportList;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Reads every value from the argument, not from this object, and stores the result in this
     * object's json field. Counters and dateline are written as strings, images are parsed from
     * the argument's imagesJson text, and the comment and support arrays are written empty. If any
     * step throws, for example when imagesJson is not JSON array text, the exception is printed
     * and json keeps its old value.
     */
    public void copyToJson(Dynamic dynamic) {
        try {
            JSONObject dynamicJson = new JSONObject();
            dynamicJson.put("uid", dynamic.getUser().getUid());
            dynamicJson.put("username", dynamic.getUser().getNickname());
            dynamicJson.put("gender", dynamic.getUser().getGender());
            dynamicJson.put("thumb", dynamic.getUser().getThumb());
            dynamicJson.put("message", dynamic.getMessage());
            dynamicJson.put("replynum", String.valueOf(dynamic.getReplyNum()));
            dynamicJson.put("praisenum", String.valueOf(dynamic.getPraiseNum()));
            dynamicJson.put("friend_log", String.valueOf(dynamic.getFriendLog()));
            dynamicJson.put("doid", dynamic.getDoid());
            dynamicJson.put("dateline", String.valueOf(dynamic.getDateline()));
            dynamicJson.put("images", new JSONArray(dynamic.getImagesJson()));
            dynamicJson.put("docomment", new JSONArray());
            dynamicJson.put("support_list", new JSONArray());
            setJson(dynamicJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
