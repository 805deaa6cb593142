/*
 * Part of the stand-in server (see StubServer): the "home" service, what the home tab of the main
 * screen loads. It reads the named lists of the Store:
 *   "dynamics"          posts {doid, uid, message, dateline, images: [{picid, pic, thumb, size}], extend?}
 *                       (seeded in stubs/seed/main.json; dynamic/create_dynamic adds to it)
 *   "comments"          comments {discuss_id, doid, reply_id, uid, message, dateline} (user/comments)
 *   "dynamic_supports"  likes of posts {uid, doid}; "dynamic_collects" marked posts {uid, doid}
 *   "friends"           friendships {uid, fuid, gid, note} (FriendApi)
 *   "groups"            interest groups {gid, group_name, level, describe, pic, thumb, status, owner,
 *                       members: [{uid, ...}]} (GroupApi)
 *   "events"            events (invites) {tid, uid, invite, content, endtime, status, gid, scenetype,
 *                       shop_id, scenename, address, lat, lng, applies} (ActivityApi); "shops" {shop_id, name}
 *   "banners"           the home banner {pic, url} (seed only: a server's own content)
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeApi {

    /** Posts per page of home/dynamic (the app takes a shorter page as the last one). */
    static final int PAGE_SIZE = 10;

    /** {data: [{pic, url}]}: the banner pictures. */
    public static JSONObject banner(Req req) throws JSONException {
        if (req.uid() == null) {
            return FriendApi.expired();
        }
        return new JSONObject().put("data", new JSONArray(Store.list("banners").toString()));
    }

    /**
     * {data: {type, peoplenum, userinfo}}: type "1" when friends of the caller have posted (their
     * profiles with "doid", their newest post, newest first); otherwise type "2", two people the
     * caller does not know yet, and how many such people there are.
     */
    public static JSONObject social(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        JSONObject data = new JSONObject();
        JSONArray users = new JSONArray();
        synchronized (Store.class) {
            for (JSONObject post : newestFirst(Store.list("dynamics"))) {
                String uid = post.optString("uid");
                if (FriendApi.link(me, uid) != null && !contains(users, uid)) {
                    JSONObject author = Store.user(uid);
                    if (author != null) {
                        users.put(FriendApi.profile(author, me).put("doid", post.optString("doid")));
                    }
                }
            }
            if (users.length() > 0) {
                return new JSONObject().put("data", data.put("type", "1").put("peoplenum", String.valueOf(users.length()))
                        .put("userinfo", users));
            }
            JSONArray all = Store.list("users");
            int strangers = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject user = all.getJSONObject(i);
                String uid = user.optString("uid");
                if (!uid.equals(me) && FriendApi.link(me, uid) == null && !FriendApi.blacklisted(me, uid)) {
                    strangers++;
                    if (users.length() < 2) {
                        users.put(FriendApi.profile(user, me));
                    }
                }
            }
            if (users.length() < 2) {
                users = new JSONArray();
            }
            return new JSONObject().put("data", data.put("type", "2").put("peoplenum", String.valueOf(strangers))
                    .put("userinfo", users));
        }
    }

    /** {data: {groupinfo: [group]}}: the biggest open interest group the caller is not in. */
    public static JSONObject group(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        JSONArray found = new JSONArray();
        synchronized (Store.class) {
            JSONObject best = null;
            JSONArray groups = Store.list("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (!isMember(g, me) && !"0".equals(g.optString("status")) && (best == null || memberCount(g) > memberCount(best))) {
                    best = g;
                }
            }
            if (best != null) {
                found.put(new JSONObject().put("gid", best.optString("gid"))
                        .put("group_name", best.optString("group_name"))
                        .put("level", best.optString("level", "1")).put("levelnum", best.optString("levelnum"))
                        .put("members", String.valueOf(memberCount(best)))
                        .put("describe", best.optString("describe"))
                        .put("pic", best.optString("pic")).put("thumb", best.optString("thumb")));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("groupinfo", found));
    }

    /**
     * {data: [event]}: the open public events of other people that the caller has not applied to,
     * the nearest to the caller's lat/lng first, in the fields of the home card (EventVo).
     */
    public static JSONObject activity(Req req) throws JSONException {
        final String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        final double lat = req.params.optDouble("lat", 0);
        final double lng = req.params.optDouble("lng", 0);
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> open = new ArrayList<JSONObject>();
        JSONArray data = new JSONArray();
        synchronized (Store.class) {
            JSONArray events = Store.list("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.getJSONObject(i);
                long end = e.optLong("endtime");
                if (!me.equals(e.optString("uid")) && "100".equals(e.optString("gid")) && "1".equals(e.optString("status"))
                        && (end == 0 || end > now) && !contains(e.optJSONArray("applies"), me)) {
                    open.add(e);
                }
            }
            Collections.sort(open, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(Nearby.km(lat, lng, a.optDouble("lat"), a.optDouble("lng")),
                            Nearby.km(lat, lng, b.optDouble("lat"), b.optDouble("lng")));
                }
            });
            for (JSONObject e : open) {
                JSONObject creator = Store.user(e.optString("uid"));
                JSONObject shop = Store.find("shops", "shop_id", e.optString("shop_id"));
                String place = !e.optString("scenename").isEmpty() ? e.optString("scenename")
                        : shop != null ? shop.optString("name") : e.optString("address");
                data.put(new JSONObject().put("id", e.optString("tid")).put("title", e.optString("invite"))
                        .put("address", place).put("shopid", e.optString("shop_id"))
                        .put("starttime", "").put("endtime", e.optString("endtime"))
                        .put("description", e.optString("content"))
                        .put("pic", creator == null ? "" : creator.optString("pic"))
                        .put("thumb", creator == null ? "" : creator.optString("thumb")));
            }
        }
        return new JSONObject().put("data", data);
    }

    /**
     * {data: [post]}: page "page" (from 1) of the posts of the caller and the caller's friends,
     * newest first, each with its author's profile, its comments and likes, and whether the
     * caller liked ("praise") or marked ("fav") it.
     */
    public static JSONObject dynamic(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        int page = Math.max(1, FriendApi.parseInt(req.param("page")));
        JSONArray data = new JSONArray();
        synchronized (Store.class) {
            List<JSONObject> feed = new ArrayList<JSONObject>();
            for (JSONObject post : newestFirst(Store.list("dynamics"))) {
                String uid = post.optString("uid");
                if ((uid.equals(me) || FriendApi.link(me, uid) != null) && !FriendApi.blacklisted(me, uid)) {
                    feed.add(post);
                }
            }
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(feed.size(), page * PAGE_SIZE); i++) {
                data.put(post(feed.get(i), me));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** A post as the viewer sees it: the author's profile fields plus the post's own. */
    static JSONObject post(JSONObject record, String viewer) throws JSONException {
        JSONObject author = Store.user(record.optString("uid"));
        JSONObject post = author == null ? new JSONObject() : FriendApi.profile(author, viewer);
        post.put("birthcity", post.optString("address"));
        JSONObject copy = new JSONObject(record.toString());
        java.util.Iterator<String> keys = copy.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            post.put(key, copy.get(key));
        }
        String doid = record.optString("doid");
        JSONArray comments = new JSONArray();
        JSONArray all = Store.list("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (doid.equals(c.optString("doid"))) {
                comments.put(comment(c, all, viewer));
            }
        }
        JSONArray supports = new JSONArray();
        JSONArray likes = Store.list("dynamic_supports");
        for (int i = 0; i < likes.length(); i++) {
            JSONObject like = likes.getJSONObject(i);
            JSONObject user = Store.user(like.optString("uid"));
            if (doid.equals(like.optString("doid")) && user != null) {
                supports.put(FriendApi.profile(user, viewer).put("dateline", like.optLong("dateline")));
            }
        }
        return post.put("docomment", comments).put("replynum", comments.length())
                .put("support_list", supports).put("praisenum", supports.length())
                .put("praise", has("dynamic_supports", viewer, doid) ? 1 : 0)
                .put("fav", has("dynamic_collects", viewer, doid) ? 1 : 0);
    }

    private static JSONObject comment(JSONObject c, JSONArray all, String viewer) throws JSONException {
        JSONObject user = Store.user(c.optString("uid"));
        JSONObject comment = user == null ? new JSONObject() : FriendApi.profile(user, viewer);
        comment.put("discuss_id", c.optInt("discuss_id")).put("message", c.optString("message"))
                .put("dateline", c.optLong("dateline"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject answered = all.getJSONObject(i);
            JSONObject author = Store.user(answered.optString("uid"));
            if (!c.optString("reply_id").isEmpty() && c.optString("reply_id").equals(answered.optString("discuss_id"))
                    && author != null) {
                comment.put("reply", FriendApi.profile(author, viewer));
            }
        }
        return comment;
    }

    /** Whether the list holds a record {uid, doid} of this user and post. */
    static boolean has(String list, String uid, String doid) {
        JSONArray records = Store.list(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            if (uid.equals(r.optString("uid")) && doid.equals(r.optString("doid"))) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> newestFirst(JSONArray records) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            list.add(records.optJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("dateline"), a.optLong("dateline"));
            }
        });
        return list;
    }

    /** A group's "members": the list of its members ({uid, ...}). */
    static int memberCount(JSONObject group) {
        JSONArray members = group.optJSONArray("members");
        return members != null ? members.length() : 0;
    }

    static boolean isMember(JSONObject group, String uid) {
        JSONArray members = group.optJSONArray("members");
        return uid.equals(group.optString("owner")) || (members != null && contains(members, uid));
    }

    private static boolean contains(JSONArray list, String uid) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.length(); i++) {
            Object item = list.opt(i);
            String value = item instanceof JSONObject ? ((JSONObject) item).optString("uid") : String.valueOf(item);
            if (uid.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
