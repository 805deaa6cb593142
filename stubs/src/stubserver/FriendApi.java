/*
 * Part of the stand-in server (see StubServer): the "friend" service. Friendships are the
 * "friends" records {uid, fuid, gid, note} (one each way), friend groups the "friend_groups"
 * records {uid, gid, groupname} (every user also has the default group gid 1), friend requests
 * "friend_requests" {uid, fuid, source}, the blacklist "blacklist" {uid, buid, type}, presses of
 * "press at the same time" "presses" {uid, time}. A friend request reaches the other user as a
 * chat system message of type 0, an agreed request the asking user as type 1 (contact refresh).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class FriendApi {

    static final String DEFAULT_GROUP = "My friends";
    /** Seconds within which two presses count as "at the same time". */
    static final long PRESS_WINDOW = 10000;

    // ---- friend list and groups

    /** {data: [{gid, groupname, userlist: [profile + note]}]}: the asking user's groups and friends. */
    public static JSONObject friend_group(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONArray data = new JSONArray();
            data.put(group(me, 1, DEFAULT_GROUP));
            JSONArray groups = Store.list("friend_groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (me.equals(g.optString("uid"))) {
                    data.put(group(me, g.optInt("gid"), g.optString("groupname")));
                }
            }
            return new JSONObject().put("data", data);
        }
    }

    private static JSONObject group(String me, int gid, String name) throws JSONException {
        JSONArray users = new JSONArray();
        JSONArray friends = Store.list("friends");
        for (int i = 0; i < friends.length(); i++) {
            JSONObject f = friends.getJSONObject(i);
            if (me.equals(f.optString("uid")) && f.optInt("gid", 1) == gid && !blacklisted(me, f.optString("fuid"))) {
                JSONObject user = Store.user(f.optString("fuid"));
                if (user != null) {
                    users.put(profile(user, me));
                }
            }
        }
        return new JSONObject().put("gid", gid).put("groupname", name).put("userlist", users);
    }

    public static JSONObject friend_group_add(Req req) throws JSONException {
        String me = req.uid();
        String name = req.param("groupname").trim();
        if (me == null) {
            return expired();
        }
        if (name.isEmpty()) {
            return Req.fail(1, "Enter a group name");
        }
        synchronized (Store.class) {
            int gid = 1;
            JSONArray groups = Store.list("friend_groups");
            for (int i = 0; i < groups.length(); i++) {
                gid = Math.max(gid, groups.getJSONObject(i).optInt("gid"));
            }
            gid++;
            groups.put(new JSONObject().put("uid", me).put("gid", gid).put("groupname", name));
            return new JSONObject().put("gid", String.valueOf(gid)).put("msg", "Group created");
        }
    }

    public static JSONObject friend_group_edit(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = ownGroup(req);
            if (group == null) {
                return Req.fail(1, "No such group");
            }
            if (req.param("groupname").trim().isEmpty()) {
                return Req.fail(1, "Enter a group name");
            }
            group.put("groupname", req.param("groupname").trim());
            return new JSONObject().put("msg", "Group renamed");
        }
    }

    /** Deletes a group of the asking user; its friends go back to the default group. */
    public static JSONObject friend_group_del(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = ownGroup(req);
            if (group == null) {
                return Req.fail(1, "No such group");
            }
            JSONArray friends = Store.list("friends");
            for (int i = 0; i < friends.length(); i++) {
                JSONObject f = friends.getJSONObject(i);
                if (req.uid().equals(f.optString("uid")) && f.optInt("gid", 1) == group.optInt("gid")) {
                    f.put("gid", 1);
                }
            }
            remove(Store.list("friend_groups"), group);
            return new JSONObject().put("msg", "Group deleted");
        }
    }

    public static JSONObject move_group(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject link = link(req.uid(), req.param("fuid"));
            if (link == null) {
                return Req.fail(1, "Not your friend");
            }
            int gid = parseInt(req.param("gid"));
            if (gid != 1 && ownGroup(req) == null) {
                return Req.fail(1, "No such group");
            }
            link.put("gid", gid);
            return new JSONObject().put("msg", "Moved");
        }
    }

    private static JSONObject ownGroup(Req req) {
        String me = req.uid();
        JSONArray groups = Store.list("friend_groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (me != null && me.equals(g.optString("uid")) && req.param("gid").equals(g.optString("gid"))) {
                return g;
            }
        }
        return null;
    }

    // ---- friendship

    /** Sends a friend request: the other user gets a system message of type 0. */
    public static JSONObject add_friend(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        JSONObject answer = request(me, req.param("fuid"), req.param("source"));
        return answer != null ? answer : new JSONObject().put("msg", "Friend request sent");
    }

    /** Friend requests to several users at once (fuid: comma-separated uids). */
    public static JSONObject add_friends(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        int sent = 0;
        for (String fuid : req.param("fuid").split(",")) {
            if (!fuid.trim().isEmpty() && request(me, fuid.trim(), req.param("source")) == null) {
                sent++;
            }
        }
        return new JSONObject().put("msg", sent + " friend requests sent");
    }

    /** Null when the request went out, else the failure reply. */
    private static JSONObject request(String me, String fuid, String source) throws JSONException {
        // From the phone contacts (source 1) the app names the person by the phone number.
        JSONObject other = "1".equals(source) && Store.user(fuid) == null
                ? Store.find("users", "phonenumber", fuid) : Store.user(fuid);
        if (other != null) {
            fuid = other.optString("uid");
        }
        JSONObject self = Store.user(me);
        if (other == null || self == null) {
            return Req.fail(1003, "No such user");
        }
        if (me.equals(fuid)) {
            return Req.fail(1, "You cannot add yourself");
        }
        synchronized (Store.class) {
            if (link(me, fuid) != null && link(fuid, me) != null) {
                return Req.fail(1, "Already friends");
            }
            if (blacklisted(fuid, me)) {
                return Req.fail(1, "This user does not accept your requests");
            }
            Store.list("friend_requests").put(new JSONObject().put("uid", me).put("fuid", fuid)
                    .put("source", source).put("time", System.currentTimeMillis()));
        }
        ChatServer.sendSystem(fuid, new JSONObject().put("type", 0).put("uid", me)
                .put("userName", self.optString("username")).put("avatarUrl", self.optString("thumb"))
                .put("gender", parseInt(self.optString("gender")))
                .put("content", self.optString("username") + " wants to add you as a friend")
                .put("time", System.currentTimeMillis() / 1000));
        return null;
    }

    /** Agrees to the request of fuid: both become friends, fuid gets a contact refresh (type 1). */
    public static JSONObject agree_friend(Req req) throws JSONException {
        String me = req.uid();
        String fuid = req.param("fuid");
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONObject asked = null;
            JSONArray requests = Store.list("friend_requests");
            for (int i = 0; i < requests.length(); i++) {
                JSONObject r = requests.getJSONObject(i);
                if (fuid.equals(r.optString("uid")) && me.equals(r.optString("fuid"))) {
                    asked = r;
                }
            }
            if (asked == null) {
                return Req.fail(1, "No such friend request");
            }
            remove(requests, asked);
            befriend(me, fuid);
        }
        JSONObject self = Store.user(me);
        ChatServer.sendSystem(fuid, new JSONObject().put("type", 1).put("uid", me)
                .put("userName", self.optString("username")).put("avatarUrl", self.optString("thumb"))
                .put("content", self.optString("username") + " accepted your friend request")
                .put("time", System.currentTimeMillis() / 1000));
        return new JSONObject().put("msg", "You are now friends");
    }

    static void befriend(String a, String b) throws JSONException {
        if (link(a, b) == null) {
            Store.list("friends").put(new JSONObject().put("uid", a).put("fuid", b).put("gid", 1).put("note", ""));
        }
        if (link(b, a) == null) {
            Store.list("friends").put(new JSONObject().put("uid", b).put("fuid", a).put("gid", 1).put("note", ""));
        }
    }

    public static JSONObject delete_friend(Req req) throws JSONException {
        String me = req.uid();
        String fuid = req.param("fuid");
        synchronized (Store.class) {
            JSONObject mine = link(me, fuid);
            if (mine == null) {
                return Req.fail(1, "Not your friend");
            }
            remove(Store.list("friends"), mine);
            JSONObject theirs = link(fuid, me);
            if (theirs != null) {
                remove(Store.list("friends"), theirs);
            }
        }
        return new JSONObject().put("msg", "Friend deleted");
    }

    public static JSONObject editnote(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject link = link(req.uid(), req.param("fuid"));
            if (link == null) {
                return Req.fail(1, "Not your friend");
            }
            link.put("note", req.param("note"));
            return new JSONObject().put("msg", "Note saved");
        }
    }

    // ---- blacklist

    public static JSONObject add_black_list(Req req) throws JSONException {
        String me = req.uid();
        String buid = req.param("buid");
        if (me == null) {
            return expired();
        }
        if (Store.user(buid) == null) {
            return Req.fail(1003, "No such user");
        }
        synchronized (Store.class) {
            if (!blacklisted(me, buid)) {
                Store.list("blacklist").put(new JSONObject().put("uid", me).put("buid", buid)
                        .put("type", req.param("type")));
            }
        }
        return new JSONObject().put("msg", "Added to the blacklist");
    }

    /** friend_log 1 tells the app that the user is a friend again (the friendship was kept). */
    public static JSONObject remove_black_list(Req req) throws JSONException {
        String me = req.uid();
        String buid = req.param("buid");
        synchronized (Store.class) {
            JSONArray list = Store.list("blacklist");
            boolean found = false;
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject b = list.getJSONObject(i);
                if (me != null && me.equals(b.optString("uid")) && buid.equals(b.optString("buid"))) {
                    list.remove(i);
                    found = true;
                }
            }
            if (!found) {
                return Req.fail(1, "Not on your blacklist");
            }
            return new JSONObject().put("msg", "Removed from the blacklist")
                    .put("friend_log", link(me, buid) != null ? 1 : 0);
        }
    }

    /** {data: [profiles]}: the asking user's blacklist, 10 a page, newest first; no "data" on an empty page. */
    public static JSONObject black_list(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        int page = Math.max(1, req.params.optInt("page", 1));
        JSONArray list = Store.list("blacklist");
        JSONArray data = new JSONArray();
        int seen = 0;
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject b = list.getJSONObject(i);
            if (me.equals(b.optString("uid")) && Store.user(b.optString("buid")) != null
                    && seen++ >= (page - 1) * 10 && data.length() < 10) {
                data.put(UserApi.publicProfile(Store.user(b.optString("buid"))));
            }
        }
        return data.length() == 0 ? new JSONObject() : new JSONObject().put("data", data);
    }

    // ---- chat settings: "masks" {uid, maskid} (no message alerts from maskid), "stranger_masks" {uid}

    /** {data: {status}}: "1" when the asking user has muted "maskid". */
    public static JSONObject get_mask_user(Req req) throws JSONException {
        if (req.uid() == null) {
            return expired();
        }
        boolean masked = Nearby.has("masks", "uid", req.uid(), "maskid", req.param("maskid"));
        return new JSONObject().put("data", new JSONObject().put("status", masked ? "1" : "0"));
    }

    /** Mutes ("status" 1) or unmutes (0) the user "maskid". */
    public static JSONObject mask_user(Req req) throws JSONException {
        if (req.uid() == null) {
            return expired();
        }
        if (Store.user(req.param("maskid")) == null) {
            return Req.fail(1003, "No such user");
        }
        synchronized (Store.class) {
            JSONArray masks = Store.list("masks");
            for (int i = masks.length() - 1; i >= 0; i--) {
                JSONObject m = masks.getJSONObject(i);
                if (req.uid().equals(m.optString("uid")) && req.param("maskid").equals(m.optString("maskid"))) {
                    masks.remove(i);
                }
            }
            if ("1".equals(req.param("status"))) {
                masks.put(new JSONObject().put("uid", req.uid()).put("maskid", req.param("maskid")));
            }
        }
        return new JSONObject().put("msg", "1".equals(req.param("status")) ? "Muted" : "Unmuted");
    }

    /** Whether strangers' messages reach the asking user ("status" 1 = masked). */
    public static JSONObject stranger_mask(Req req) throws JSONException {
        if (req.uid() == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONArray masks = Store.list("stranger_masks");
            for (int i = masks.length() - 1; i >= 0; i--) {
                if (req.uid().equals(masks.getJSONObject(i).optString("uid"))) {
                    masks.remove(i);
                }
            }
            if ("1".equals(req.param("status"))) {
                masks.put(new JSONObject().put("uid", req.uid()));
            }
        }
        return new JSONObject().put("msg", "Saved");
    }

    /** A report on the user "buid": reason "type", text "message", "chatlog" (JSON array of message texts). */
    public static JSONObject report(Req req) throws JSONException {
        if (req.uid() == null) {
            return expired();
        }
        if (Store.user(req.param("buid")) == null) {
            return Req.fail(1003, "No such user");
        }
        Store.list("reports").put(new JSONObject().put("uid", req.uid()).put("buid", req.param("buid"))
                .put("type", req.param("type")).put("message", req.param("message"))
                .put("chatlog", new JSONArray(req.param("chatlog").isEmpty() ? "[]" : req.param("chatlog"))));
        return new JSONObject().put("msg", "Report sent");
    }

    static boolean blacklisted(String uid, String buid) {
        JSONArray list = Store.list("blacklist");
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.optJSONObject(i);
            if (uid != null && uid.equals(b.optString("uid")) && buid.equals(b.optString("buid"))) {
                return true;
            }
        }
        return false;
    }

    // ---- finding people

    /** {data: [profiles]}: users whose nickname contains the text, not the asking user. */
    public static JSONObject search(Req req) throws JSONException {
        String me = req.uid();
        String text = req.param("username").trim().toLowerCase();
        if (text.isEmpty()) {
            return Req.fail(1, "Enter a nickname");
        }
        JSONArray data = new JSONArray();
        synchronized (Store.class) {
            JSONArray users = Store.list("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (!user.optString("uid").equals(me) && user.optString("username").toLowerCase().contains(text)) {
                    data.put(profile(user, me));
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    /**
     * Matches the phone numbers (type 1), Sina uids (2) or Tencent open ids (3) of typelist with
     * the users' accounts: {list: [{typeid, type, uid, username, pic, thumb, source, mobile,
     * relation}]}, relation 0 = no account (invite), 1 = can be added, 2 = already a friend.
     */
    public static JSONObject contact_friend(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        int type = parseInt(req.param("type"));
        String field = type == 1 ? "phonenumber" : type == 2 ? "sinaweibo" : "tencentweibo";
        JSONArray list = new JSONArray();
        Set<String> seen = new HashSet<String>();
        synchronized (Store.class) {
            for (String id : req.param("typelist").split(",")) {
                id = id.trim();
                if (id.isEmpty() || !seen.add(id)) {
                    continue;
                }
                JSONObject item = new JSONObject().put("typeid", id).put("type", type).put("source", type);
                JSONObject user = id.isEmpty() ? null : Store.find("users", field, id);
                if (user == null || me.equals(user.optString("uid"))) {
                    item.put("uid", 0).put("relation", 0);
                } else {
                    item.put("uid", user.optString("uid")).put("username", user.optString("username"))
                            .put("pic", user.optString("pic")).put("thumb", user.optString("thumb"))
                            .put("mobile", type == 1 ? id : "")
                            .put("dateline", System.currentTimeMillis() / 1000)
                            .put("relation", link(me, user.optString("uid")) != null ? 2 : 1);
                }
                list.put(item);
            }
        }
        return new JSONObject().put("list", list);
    }

    /**
     * "Press at the same time": records the press and answers with one other user who pressed
     * within the last seconds and whom this press run (continuous "0" starts one) has not shown
     * yet; with nobody, errcode 1 (the app asks again).
     */
    public static JSONObject press_down(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        long now = System.currentTimeMillis();
        synchronized (Store.class) {
            JSONArray presses = Store.list("presses");
            JSONObject mine = Store.find("presses", "uid", me);
            if (mine == null) {
                mine = new JSONObject().put("uid", me).put("shown", new JSONArray());
                presses.put(mine);
            }
            if ("0".equals(req.param("continuous"))) {
                mine.put("shown", new JSONArray());
            }
            mine.put("time", now);
            JSONArray shown = mine.getJSONArray("shown");
            for (int i = 0; i < presses.length(); i++) {
                JSONObject other = presses.getJSONObject(i);
                String uid = other.optString("uid");
                if (uid.equals(me) || now - other.optLong("time") > PRESS_WINDOW || contains(shown, uid)) {
                    continue;
                }
                JSONObject user = Store.user(uid);
                if (user != null) {
                    shown.put(uid);
                    return new JSONObject().put("data", profile(user, me));
                }
            }
        }
        return Req.fail(1, "Nobody else is pressing now");
    }

    // ---- shared

    /** A user's public profile as the viewer sees it: friend_log (-1 self, 1 friend, 0 not), note, inbalck. */
    static JSONObject profile(JSONObject user, String viewer) throws JSONException {
        JSONObject copy = UserApi.publicProfile(user);
        relation(copy, viewer);
        return copy;
    }

    /** Adds the viewer's relation to the profile (also used by user/userinfo). */
    static void relation(JSONObject profile, String viewer) throws JSONException {
        synchronized (Store.class) {
            String uid = profile.optString("uid");
            JSONObject link = link(viewer, uid);
            profile.put("friend_log", uid.equals(viewer) ? -1 : link != null ? 1 : 0);
            profile.put("note", link != null ? link.optString("note") : "");
            profile.put("inbalck", blacklisted(viewer, uid) ? "1" : "0");
        }
    }

    /** The friends record of uid for fuid, or null. */
    static JSONObject link(String uid, String fuid) {
        JSONArray friends = Store.list("friends");
        for (int i = 0; i < friends.length(); i++) {
            JSONObject f = friends.optJSONObject(i);
            if (uid != null && uid.equals(f.optString("uid")) && fuid.equals(f.optString("fuid"))) {
                return f;
            }
        }
        return null;
    }

    static void remove(JSONArray list, JSONObject record) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == record) {
                list.remove(i);
                return;
            }
        }
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject expired() {
        return Req.fail(1010101, "Login expired");
    }

    // ---- nearby people and fate cards: the located "users" records (seed: stubs/seed/nearby.json)

    /** Located users other than the asker, of the asked gender ("0" or empty: all), nearest first; relation "1" marks a friend. */
    static java.util.List<JSONObject> nearbyUsers(Req req) throws JSONException {
        String gender = req.param("gender");
        java.util.List<JSONObject> people = new java.util.ArrayList<JSONObject>();
        for (JSONObject user : Nearby.nearest(req, Nearby.all("users"))) {
            if (user.optString("uid").equals(req.uid())
                    || (!gender.isEmpty() && !"0".equals(gender) && !gender.equals(user.optString("gender")))) {
                continue;
            }
            JSONObject profile = UserApi.publicProfile(user);
            if (Nearby.has("friends", "uid", String.valueOf(req.uid()), "fuid", user.optString("uid"))) {
                profile.put("relation", "1");
            }
            people.add(profile);
        }
        return people;
    }

    /** Nearby people, 10 a page. */
    public static JSONObject userlist(Req req) throws JSONException {
        return new JSONObject().put("data", Nearby.page(req, nearbyUsers(req), 10));
    }

    /** Fate cards: nearby people the asker has not passed on, with whether the asker liked each ("praise"). */
    public static JSONObject index(Req req) throws JSONException {
        java.util.List<JSONObject> cards = new java.util.ArrayList<JSONObject>();
        for (JSONObject user : nearbyUsers(req)) {
            if (!Nearby.has("dislikes", "uid", String.valueOf(req.uid()), "destid", user.optString("uid"))) {
                user.put("praise", Nearby.has("supports", "uid", String.valueOf(req.uid()), "destid", user.optString("uid")) ? 1 : 0);
                cards.add(user);
            }
        }
        return new JSONObject().put("data", Nearby.page(req, cards, 10));
    }

    /** Passes on the people in "destids" (comma-separated): fate cards leave them out from then on. */
    public static JSONObject edislike(Req req) throws JSONException {
        for (String destid : req.param("destids").split(",")) {
            if (!destid.isEmpty() && !Nearby.has("dislikes", "uid", String.valueOf(req.uid()), "destid", destid)) {
                Store.list("dislikes").put(new JSONObject().put("uid", req.uid()).put("destid", destid));
            }
        }
        return new JSONObject();
    }
}
