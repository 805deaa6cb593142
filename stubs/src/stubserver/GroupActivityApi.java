/*
 * Part of the stand-in server (see StubServer): the "group_activity" service, activities a group's
 * members set up. A group activity is an "events" record (see ActivityApi) with "group_id", kept
 * private ("gid" "0") so that it stays out of the public event lists; the "activity" service's
 * sign-up, comment, join, open/close and edit calls act on it as on any event. Comments are
 * "comments" [{discuss_id, uid, message, dateline, reply_uid}] in the record.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupActivityApi {

    /** data: the activity as ActivityDetail reads it, as the asker sees it. */
    public static JSONObject details(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject e = ActivityApi.event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such activity");
            }
            return new JSONObject().put("data", detail(e, me, req));
        }
    }

    static JSONObject detail(JSONObject e, String me, Req req) throws JSONException {
        JSONObject group = GroupApi.group(e.optString("group_id"));
        JSONObject creator = Store.user(e.optString("uid"));
        boolean open = "1".equals(e.optString("status"));
        boolean expired = e.optLong("endtime") <= System.currentTimeMillis() / 1000;
        JSONObject d = new JSONObject();
        for (String key : new String[] {"tid", "uid", "content", "guest", "endtime", "peopletype", "gender", "scenetype",
                "scenename", "active_lat", "active_lng", "lat", "lng", "readperm", "isroam"}) {
            d.put(key, e.optString(key));
        }
        String place = "1".equals(e.optString("scenetype")) ? e.optString("address") : e.optString("scenename");
        d.put("gid", e.optString("group_id")).put("message", e.optString("invite")).put("place", place)
                .put("manage_level", group == null ? "-1" : String.valueOf(GroupApi.level(group, me)))
                .put("sign", e.optString("sign", "1")).put("ison", open ? "1" : "0").put("status", open ? "1" : "0")
                .put("expired", expired ? "1" : "0").put("username", creator == null ? "" : creator.optString("username"))
                .put("pic", e.optString("poster")).put("thumb", e.optString("poster"))
                .put("state", state(e, me)).put("join_num", String.valueOf(joined(e)))
                .put("commentnum", String.valueOf(comments(e).length()));
        if (req.params.has("lat") && e.has("active_lat")) {
            d.put("distance", String.format(java.util.Locale.US, "%.1f", Nearby.km(req.params.optDouble("lat"),
                    req.params.optDouble("lng"), e.optDouble("active_lat"), e.optDouble("active_lng"))));
        }
        JSONArray page = new JSONArray();
        List<JSONObject> all = commentViews(e);
        for (int i = 0; i < all.size() && i < 10; i++) {
            page.put(all.get(i));
        }
        return d.put("comment", page);
    }

    /** "-1" while uid has not signed up, else the sign-up's state ("0" waiting, "1" in, "2" turned down). */
    static String state(JSONObject e, String uid) {
        JSONArray applies = e.optJSONArray("applies");
        for (int i = 0; applies != null && i < applies.length(); i++) {
            if (applies.optJSONObject(i).optString("uid").equals(uid)) {
                return applies.optJSONObject(i).optString("verified");
            }
        }
        return "-1";
    }

    static int joined(JSONObject e) {
        int n = 0;
        JSONArray applies = e.optJSONArray("applies");
        for (int i = 0; applies != null && i < applies.length(); i++) {
            if (!"2".equals(applies.optJSONObject(i).optString("verified"))) {
                n++;
            }
        }
        return n;
    }

    static JSONArray comments(JSONObject e) throws JSONException {
        if (!e.has("comments")) {
            e.put("comments", new JSONArray());
        }
        return e.getJSONArray("comments");
    }

    /** The comments with their authors' profiles (and "reply", the one answered), oldest first. */
    static List<JSONObject> commentViews(JSONObject e) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = comments(e);
        for (int i = 0; i < all.length(); i++) {
            out.add(GroupSpaceApi.comment(all.getJSONObject(i)));
        }
        return out;
    }

    /** Multipart: a group's owner or manager sets up an activity (form as activity/actcreate, gid, poster[..]): data {tid, pic, thumb}. */
    public static JSONObject create(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject group = GroupApi.group(req.param("gid"));
            if (group == null) {
                return Req.fail(GroupApi.NOT_FOUND, "This group no longer exists");
            }
            int level = GroupApi.level(group, me);
            if (level != 0 && level != 1) {
                return Req.fail(1310411, "Only the owner and managers can set up activities");
            }
            if (req.param("invite").trim().isEmpty()) {
                return Req.fail(1, "Please give the activity a topic");
            }
            if (req.params.optLong("endtime") <= System.currentTimeMillis() / 1000) {
                return Req.fail(1, "The end time has passed");
            }
            JSONObject e = new JSONObject(req.params.toString());
            for (String device : new String[] {"system", "model", "imei", "resolution", "version", "channel", "destlist"}) {
                e.remove(device);
            }
            String poster = "";
            for (String name : req.files.keySet()) {
                poster = Store.saveFile("poster.jpg", req.files.get(name));
            }
            String tid = String.valueOf(Nearby.nextId("events", "tid", 9001));
            e.put("tid", tid).put("uid", me).put("group_id", group.optString("gid")).put("gid", "0").put("type", "2")
                    .put("status", "1").put("sign", "1").put("poster", poster).put("applies", new JSONArray())
                    .put("invited", new JSONArray()).put("comments", new JSONArray());
            Store.list("events").put(e);
            return new JSONObject().put("msg", "The activity was set up")
                    .put("data", new JSONObject().put("tid", tid).put("pic", poster).put("thumb", poster));
        }
    }
}
