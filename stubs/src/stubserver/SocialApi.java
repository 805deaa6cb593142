/*
 * Part of the stand-in server (see StubServer): the "social" service (the social circle). Here:
 * set_socialbg, the cover picture of the caller's social circle, kept on the user record as
 * "backgroud" (the app's spelling, the field the social circle page reads).
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialApi {

    /** The cover picture arrives as the multipart file "audio" (the app's part name): {backgroud}. */
    public static JSONObject set_socialbg(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return FriendApi.expired();
        }
        byte[] picture = req.files.get("audio");
        if (picture == null) {
            return Req.fail(1, "No picture came with the request");
        }
        user.put("backgroud", Store.saveFile("socialbg.jpg", picture));
        return new JSONObject().put("backgroud", user.optString("backgroud"));
    }

    /*
     * The social circle (added for the feed and privacy jobs). Privacy settings are records of
     * the list "social_privacy" {uid, fuid, fsee, rsee, fview, rview, helookf, flookhe, see, view}:
     * what uid decided about fuid; "0" closes one, a missing value counts as open.
     */

    /**
     * {data: [post], backgroud}: page "page" (from 1, 10 a page) of the posts of the caller and the
     * caller's friends, newest first; a friend's post is left out when the friend closed "fsee" for
     * the caller, the caller closed "fview" for the friend, or it is a personal post (readperm 3).
     */
    public static JSONObject index(Req req) throws JSONException {
        String me = req.uid();
        JSONObject user = Store.user(me);
        if (user == null) {
            return FriendApi.expired();
        }
        int page = Math.max(1, FriendApi.parseInt(req.param("page")));
        org.json.JSONArray data = new org.json.JSONArray();
        synchronized (Store.class) {
            java.util.List<JSONObject> feed = new java.util.ArrayList<JSONObject>();
            for (JSONObject post : HomeApi.newestFirst(Store.list("dynamics"))) {
                if (visible(post, me) || mutualFriend(post, me) != null) {
                    feed.add(post);
                }
            }
            for (int i = (page - 1) * HomeApi.PAGE_SIZE; i < Math.min(feed.size(), page * HomeApi.PAGE_SIZE); i++) {
                JSONObject post = HomeApi.post(feed.get(i), me);
                JSONObject via = visible(feed.get(i), me) ? null : Store.user(mutualFriend(feed.get(i), me));
                if (via != null) { // a friend's friend's post: who links us
                    post.put("relation_type", 2).put("relation_id", via.optString("uid"))
                            .put("friend_name", via.optString("username")).put("friend_thumb", post.optString("thumb"));
                } else {
                    post.put("relation_type", me.equals(post.optString("uid")) ? -1 : 1);
                }
                data.put(post);
            }
        }
        return new JSONObject().put("data", data).put("backgroud", user.optString("backgroud"));
    }

    /** Whether the viewer sees the post in the social circle. */
    static boolean visible(JSONObject post, String viewer) {
        String uid = post.optString("uid");
        if (uid.equals(viewer)) {
            return true;
        }
        return FriendApi.link(viewer, uid) != null && !FriendApi.blacklisted(viewer, uid)
                && !"3".equals(post.optString("readperm")) && !"0".equals(setting(uid, viewer).optString("fsee"))
                && !"0".equals(setting(viewer, uid).optString("fview"));
    }

    /**
     * The uid of a friend of the viewer whose friend wrote the post, when the viewer may see it as
     * a friend's friend: the post is for all (readperm 2), its author is no friend of the viewer,
     * the author did not close "see" for that friend and the viewer did not close "view" for that
     * friend (RequestMeetPrivacySetUI). Else null.
     */
    static String mutualFriend(JSONObject post, String viewer) {
        String uid = post.optString("uid");
        if (uid.equals(viewer) || FriendApi.link(viewer, uid) != null || FriendApi.blacklisted(viewer, uid)
                || !"2".equals(post.optString("readperm"))) {
            return null;
        }
        org.json.JSONArray friends = Store.list("friends");
        for (int i = 0; i < friends.length(); i++) {
            JSONObject f = friends.optJSONObject(i);
            String via = f.optString("fuid");
            if (viewer.equals(f.optString("uid")) && FriendApi.link(via, uid) != null
                    && !"0".equals(setting(uid, via).optString("see")) && !"0".equals(setting(viewer, via).optString("view"))) {
                return via;
            }
        }
        return null;
    }

    /** The privacy record of what uid decided about fuid (made when missing). */
    static JSONObject setting(String uid, String fuid) {
        synchronized (Store.class) {
        org.json.JSONArray all = Store.list("social_privacy");
        JSONObject found = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            if (uid.equals(r.optString("uid")) && fuid.equals(r.optString("fuid"))) {
                found = r;
            }
        }
        if (found == null) {
            found = new JSONObject();
            try {
                found.put("uid", uid).put("fuid", fuid);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Store.list("social_privacy").put(found);
        }
        return found;
        }
    }

    /** {data: [friend's profile + the given privacy fields]}: the caller's friends. */
    private static JSONObject friendList(Req req, String... fields) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        org.json.JSONArray data = new org.json.JSONArray();
        synchronized (Store.class) {
            org.json.JSONArray friends = Store.list("friends");
            for (int i = 0; i < friends.length(); i++) {
                JSONObject f = friends.getJSONObject(i);
                JSONObject friend = Store.user(f.optString("fuid"));
                if (me.equals(f.optString("uid")) && friend != null) {
                    JSONObject row = FriendApi.profile(friend, me);
                    JSONObject setting = setting(me, f.optString("fuid"));
                    for (String field : fields) {
                        row.put(field, setting.optString(field, "1"));
                    }
                    data.put(row);
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Stores the given fields (those sent) of what the caller decides about "fuid" (or "ruid"). */
    private static JSONObject set(Req req, String other, String... fields) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        String fuid = req.param(other);
        if (Store.user(fuid) == null) {
            return Req.fail(1, "No such user");
        }
        synchronized (Store.class) {
            JSONObject setting = setting(me, fuid);
            for (String field : fields) {
                if (!req.param(field).isEmpty()) {
                    setting.put(field, req.param(field));
                }
            }
        }
        return new JSONObject().put("msg", "Saved");
    }

    public static JSONObject my_visibility_list(Req req) throws JSONException {
        return friendList(req, "fsee", "rsee");
    }

    public static JSONObject my_visibility(Req req) throws JSONException {
        return set(req, "fuid", "fsee", "rsee");
    }

    public static JSONObject friend_view_list(Req req) throws JSONException {
        return friendList(req, "fview", "rview");
    }

    public static JSONObject friend_view(Req req) throws JSONException {
        return set(req, "fuid", "fview", "rview");
    }

    public static JSONObject friend_visibility_list(Req req) throws JSONException {
        return friendList(req, "helookf", "flookhe");
    }

    public static JSONObject friend_visibility(Req req) throws JSONException {
        return set(req, "fuid", "helookf", "flookhe");
    }

    /** {data: {fsee, rsee, fview, rview, helookf, flookhe}}: what the caller decided about "fuid". */
    public static JSONObject one_friend_visibility(Req req) throws JSONException {
        if (req.uid() == null) {
            return FriendApi.expired();
        }
        JSONObject setting = setting(req.uid(), req.param("fuid"));
        JSONObject data = new JSONObject();
        for (String field : new String[] {"fsee", "rsee", "fview", "rview", "helookf", "flookhe"}) {
            data.put(field, setting.optString(field, "1"));
        }
        return new JSONObject().put("data", data);
    }

    /** {data: {see, view}}: the caller's setting about a friend's friend "ruid". */
    public static JSONObject shielding_status(Req req) throws JSONException {
        if (req.uid() == null) {
            return FriendApi.expired();
        }
        JSONObject setting = setting(req.uid(), req.param("ruid"));
        return new JSONObject().put("data", new JSONObject().put("see", setting.optString("see", "1"))
                .put("view", setting.optString("view", "1")));
    }

    public static JSONObject shielding_foaf(Req req) throws JSONException {
        return set(req, "ruid", "see", "view");
    }
}
