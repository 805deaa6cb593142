/*
 * Collects the settings of a new dating event across several screens in one lazily created
 * singleton, then sends them as an actcreate request. Screens write fields through the setters and
 * register themselves with addActivity, so finishActivities can close them together. submit hands
 * the collected state to createActivity, whose response goes to EventCreateCallback along with
 * this instance. The place fields sent depend on sceneType: shop id and category for "0", scene
 * name, address and coordinates for "1", and none otherwise. reset drops the singleton so the next
 * getInstance starts again from the defaults.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatingUtils {

    private Dialog dialog;
    private static DatingUtils instance;
    private boolean datingWithMe;
    /**
     * Sent as the guest value unless setGuestCount changes it.
     */
    private int guestCount = 100;
    private String shopId;
    private long endTime;
    private int category;
    private boolean hasSpecialGuest = false;
    private boolean privateMode = false;
    /**
     * Raw list of screens to close in finishActivities; addActivity only ever adds Activity
     * objects, which makes the cast there hold.
     */
    private List activities = new ArrayList();
    private String inviteText;
    private UserInfo2 user;
    private String contact = "";
    private String mainTitle = "";
    private String friendId = "";
    /**
     * Only stored and returned; createActivity does not send it.
     */
    private String guestType = "2";
    private ChatMessage groupInfo;
    private String title;
    private String subject;
    private String groupId;
    private String content;

    /**
     * Read by showDialog, so setContext must be called before showDialog.
     */
    Context context;
    ShopDetail eventInfo;
    private boolean pendingFlag = false;
    /**
     * Defaults to "2", which matches neither place branch in createActivity, so no place fields
     * are sent until a screen sets "0" or "1".
     */
    String sceneType = "2";
    String address = null;
    String sceneName = null;
    double activeLat = 0.0;
    double activeLng = 0.0;
    private boolean allowJoin = true;
    /**
     * Read only when roaming is true, to build located params instead of plain ones.
     */
    private double roamLatitude = 0.0;
    private double roamLongitude = 0.0;
    private boolean roaming = false;

    private DatingUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object until reset clears the
     * static reference.
     */
    public static DatingUtils getInstance() {
        if (instance == null)
            instance = new DatingUtils();
        return instance;
    }

    /**
     * Dismisses the dialog and nulls the field, so a second call does nothing.
     */
    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Overwrites the dialog field, so a later dismissDialog closes only the most recently shown
     * dialog.
     */
    final void showDialog() {
        dialog = LoadingDialogs.show(context, null, null);
    }

    public String getAddress() {
        return address;
    }

    public void setRoamLatitude(double roamLatitude) {
        this.roamLatitude = roamLatitude;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupInfo(String title, String subject, String groupId) {
        this.title = title;
        this.subject = subject;
        this.groupId = groupId;
    }

    public void setMainTitleAndContact(String mainTitle, String contact) {
        this.mainTitle = mainTitle;
        this.contact = contact;
    }

    public void setEventInfo(ShopDetail eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setRoamLongitude(double roamLongitude) {
        this.roamLongitude = roamLongitude;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setAllowJoin(boolean allowJoin) {
        this.allowJoin = allowJoin;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setActiveLat(double activeLat) {
        this.activeLat = activeLat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public void setActiveLng(double activeLng) {
        this.activeLng = activeLng;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setHasSpecialGuest(boolean hasSpecialGuest) {
        this.hasSpecialGuest = hasSpecialGuest;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setDatingWithMe(boolean datingWithMe) {
        this.datingWithMe = datingWithMe;
    }

    public void logDebugInfo() {
        Logger.debug("DatingUtils", "isDatingWithMe = " + datingWithMe + ", guest = " + guestCount + "," + "shopId = " +
                shopId + ",endTime = " + endTime + ",category = " + category);
    }

    public ChatMessage getGroupInfo() {
        return groupInfo;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public boolean hasSpecialGuest() {
        return hasSpecialGuest;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGuestType() {
        return guestType;
    }

    public String getContact() {
        return contact;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public UserInfo2 getUser() {
        return user;
    }

    public ShopDetail getEventInfo() {
        return eventInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Finishes each registered screen, then empties the list so a repeated call finishes nothing
     * twice.
     */
    public void finishActivities() {
        for (Activity activity : (List<Activity>) activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * user must be set because its uid is read. gid and gender go out as 0 and peopletype as 1,
     * and the uid, converted to a string, becomes destlist.
     */
    public void submit() {
        this.createActivity(friendId, datingWithMe, 0, 0, 1, String.valueOf(user.getUid()), guestCount, shopId, endTime, category, inviteText, content);
    }

    /**
     * Needs groupId and eventInfo set first. A groupId starting with "superGroup-" makes the last
     * argument true, and any other groupId makes it false.
     */
    public void createChatGroup() {
        this.groupInfo = ChatNotifyManager.getInstance().createChatGroupInfo(
                groupId,
                title,
                subject,
                eventInfo.getName(),
                eventInfo.getAddress(),
                eventInfo.getPic(),
                shopId, privateMode, allowJoin, groupId.startsWith("superGroup-"));
    }

    /**
     * Only clears the static reference; an object already held by a caller keeps all its fields.
     */
    public void reset() {
        instance = null;
    }

    /**
     * Builds the actcreate form map. type is "0" when isdatingme is true and "1" otherwise,
     * content is added only when non-empty, and uid always comes from the signed-in user.
     */
    private void createActivity(String friendId, boolean isdatingme, int gid, int gender, int peopleType, String destlist, int guest, String shopId, long endTime, int category, String invite, String content) {
        NetRequest request = NetRequest.getInstance();
        Map<String, String> values = new HashMap<String, String>();
        values.put("fuid", friendId);
        values.put("type", isdatingme ? "0" : "1");
        values.put("gid", String.valueOf(gid));
        values.put("gender", String.valueOf(gender));
        values.put("peopletype", String.valueOf(peopleType));
        values.put("destlist", destlist);
        values.put("guest", String.valueOf(guest));
        values.put("endtime", String.valueOf(endTime));
        values.put("invite", invite);
        values.put("uid", NextApplication.currentUser.getUid());
        if (!TextUtils.isEmpty(content)) {
            values.put("content", content);
        }

        values.put("scenetype", sceneType);

        // "0": shop scene, "1": free address scene
        if (TextUtils.equals("0", sceneType)) {
            values.put("shop_id", shopId);
            values.put("category", String.valueOf(category));
        } else if (TextUtils.equals("1", sceneType)) {
            // scenename is put only when non-null. address and both coordinates are put as they
            // are, with unset coordinates sent as "0.0".
            if (sceneName != null) {
                values.put("scenename", sceneName);
            }
            values.put("address", this.address);
            values.put("active_lat", String.valueOf(activeLat));
            values.put("active_lng", String.valueOf(activeLng));

        }
        values.put("isroam", this.roaming ? "1" : "0");
        // Roaming requests go through buildLocatedParams with the roam coordinates; otherwise
        // buildParams is used. Both use the current user's token.
        org.json.JSONObject url = this.roaming ? request.buildLocatedParams("activity", "actcreate", NextApplication.currentUser.getToken(), values, roamLatitude, roamLongitude) : request
                .buildParams("activity", "actcreate", NextApplication.currentUser.getToken(), values);
        // The callback gets this instance plus the isdatingme, invite, guest and end time values
        // that were sent.
        request.request(url, new EventCreateCallback(this, isdatingme, invite, guest, endTime));
    }

}
