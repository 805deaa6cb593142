/*
 * Part of the stand-in server (see StubServer): the "activity" service, events (invites). An event is
 * an "events" record: {tid, uid (creator), type ("0" open invite, "1" one friend), fuid, invite (topic),
 * content, guest, gender, peopletype, endtime (s), status ("1" open), scenetype ("0" shop: shop_id,
 * category; "1" own place: scenename, address, active_lat, active_lng), lat, lng (where it was made:
 * the creator's or the roamed-to location), gid (visibility: "100" public, "0" private, or friend
 * group ids, comma-separated), isroam, invited [uid], applies [{uid, verified: "0" waiting, "1" in,
 * "2" turned down}]}. Seeded in stubs/seed/nearby.json; the app adds more with actcreate.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityApi {

    static JSONObject event(String tid) {
        return Store.find("events", "tid", tid);
    }

    /** The ActivityVo fields the lists read. */
    static JSONObject summary(JSONObject e) throws JSONException {
        JSONObject a = new JSONObject().put("tid", e.optInt("tid")).put("type", e.optInt("type"))
                .put("message", e.optString("invite")).put("guest", e.optInt("guest"))
                .put("endtime", e.optString("endtime")).put("status", e.optString("status"))
                .put("scenetype", e.optString("scenetype")).put("scenename", e.optString("scenename"))
                .put("place", e.optString("address")).put("address", e.optString("address"));
        JSONObject shop = Store.find("shops", "shop_id", e.optString("shop_id"));
        if ("0".equals(e.optString("scenetype")) && shop != null) {
            a.put("shop", shop);
            a.put("address", shop.optString("address"));
        }
        return a;
    }

    /** Public open invites that have not ended, nearest first, 10 a page: the creator's profile with "activity". */
    public static JSONObject index(Req req) throws JSONException {
        List<JSONObject> open = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject e : Nearby.all("events")) {
            if (e.optString("gid").contains("100") && "0".equals(e.optString("type")) && e.optLong("endtime") > now) {
                open.add(e);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : Nearby.nearest(req, open)) {
            JSONObject user = Store.user(e.optString("uid"));
            if (user != null) {
                out.put(UserApi.publicProfile(user).put("activity", summary(e)).put("distance", e.optString("distance")));
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < out.length(); i++) {
            list.add(out.getJSONObject(i));
        }
        return new JSONObject().put("data", Nearby.page(req, list, 10));
    }

    /** The events the user "uid" made, newest first, 10 a page: the creator's profile with "activity". */
    public static JSONObject my_activity(Req req) throws JSONException {
        JSONObject user = Store.user(req.param("uid"));
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<JSONObject> events = Nearby.all("events");
        for (int i = events.size() - 1; i >= 0 && user != null; i--) {
            if (req.param("uid").equals(events.get(i).optString("uid"))) {
                list.add(UserApi.publicProfile(user).put("activity", summary(events.get(i))));
            }
        }
        return new JSONObject().put("data", Nearby.page(req, list, 10));
    }

    /** Makes an event from the form; the topic and a future end time are needed. Gives its "tid". */
    public static JSONObject actcreate(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        if (req.param("invite").trim().isEmpty()) {
            return Req.fail(1, "Please give the invite a topic");
        }
        if (req.params.optLong("endtime") <= System.currentTimeMillis() / 1000) {
            return Req.fail(1, "The end time has passed");
        }
        JSONObject e = new JSONObject(req.params.toString());
        for (String device : new String[] {"system", "model", "imei", "resolution", "version", "channel"}) {
            e.remove(device);
        }
        String tid = String.valueOf(Nearby.nextId("events", "tid", 9001));
        e.put("tid", tid).put("uid", req.uid()).put("status", "1").put("applies", new JSONArray())
                .put("invited", new JSONArray());
        for (String uid : req.param("destlist").split(",")) {
            if (!uid.isEmpty() && Store.user(uid) != null) {
                e.getJSONArray("invited").put(uid);
            }
        }
        if (!req.param("fuid").isEmpty()) {
            e.getJSONArray("invited").put(req.param("fuid"));
        }
        Store.list("events").put(e);
        JSONArray invited = e.getJSONArray("invited");
        for (int i = 0; i < invited.length(); i++) {
            ChatServer.sendSystem(invited.getString(i), inviteMessage(3, e, req.uid()));
        }
        return new JSONObject().put("tid", tid).put("msg", "Invite sent");
    }

    /**
     * The system message (ChatServer) of an event to one person: type 3 invited, 4/5 the invited
     * person accepted/declined, 10/11 the same for a date set up for them; from is who acted.
     */
    static JSONObject inviteMessage(int type, JSONObject e, String from) throws JSONException {
        JSONObject user = Store.user(from);
        JSONObject shop = Store.find("shops", "shop_id", e.optString("shop_id"));
        return new JSONObject().put("type", type).put("uid", from)
                .put("userName", user == null ? "" : user.optString("username"))
                .put("avatarUrl", user == null ? "" : user.optString("thumb"))
                .put("tid", e.optInt("tid")).put("inviteId", e.optInt("tid"))
                .put("inviteMsg", e.optString("invite")).put("content", e.optString("invite"))
                .put("guest", e.optInt("guest")).put("sort", e.optInt("category"))
                .put("shopAddress", shop != null ? shop.optString("address") : e.optString("address"))
                .put("status", e.optInt("status"));
    }

    /** The invited person answers an invitation: status "1" accepts, "0" declines; the creator is told. */
    public static JSONObject invitation(Req req) throws JSONException {
        return answer(req, 4, 5);
    }

    /** The person a date was set up for answers it (status "1"/"0"); whoever set it up is told. */
    public static JSONObject invite_manage(Req req) throws JSONException {
        return answer(req, 10, 11);
    }

    private static JSONObject answer(Req req, int acceptedType, int declinedType) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        JSONObject e = event(req.param("tid"));
        if (e == null) {
            return Req.fail(1, "No such event");
        }
        if (!Nearby.contains(e.getJSONArray("invited"), me)) {
            return Req.fail(1, "You were not invited to this event");
        }
        boolean accept = "1".equals(req.param("status"));
        JSONArray applies = e.getJSONArray("applies");
        JSONObject mine = null;
        for (int i = 0; i < applies.length(); i++) {
            if (me.equals(applies.getJSONObject(i).optString("uid"))) {
                mine = applies.getJSONObject(i);
            }
        }
        if (mine == null) {
            mine = new JSONObject().put("uid", me);
            applies.put(mine);
        }
        mine.put("verified", accept ? "1" : "2");
        ChatServer.sendSystem(e.optString("uid"), inviteMessage(accept ? acceptedType : declinedType, e, me));
        return new JSONObject().put("msg", accept ? "You accepted the invitation" : "You declined the invitation");
    }

    /** People of one of the event's lists, each profile with "verified", 10 a page. */
    static JSONObject people(Req req, boolean invited) throws JSONException {
        JSONObject e = event(req.param("tid"));
        if (e == null) {
            return Req.fail(1, "No such event");
        }
        List<JSONObject> people = new ArrayList<JSONObject>();
        if (invited) {
            JSONArray ids = e.optJSONArray("invited");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject user = Store.user(ids.optString(i));
                if (user != null) {
                    people.add(UserApi.publicProfile(user).put("verified", verified(e, ids.optString(i))));
                }
            }
        } else {
            JSONArray applies = e.optJSONArray("applies");
            for (int i = 0; applies != null && i < applies.length(); i++) {
                JSONObject user = Store.user(applies.getJSONObject(i).optString("uid"));
                if (user != null) {
                    people.add(UserApi.publicProfile(user).put("verified", applies.getJSONObject(i).optString("verified")));
                }
            }
        }
        return new JSONObject().put("data", Nearby.page(req, people, 10));
    }

    static String verified(JSONObject e, String uid) {
        JSONArray applies = e.optJSONArray("applies");
        for (int i = 0; applies != null && i < applies.length(); i++) {
            if (uid.equals(applies.optJSONObject(i).optString("uid"))) {
                return applies.optJSONObject(i).optString("verified");
            }
        }
        return "0";
    }

    public static JSONObject invite_list(Req req) throws JSONException {
        return people(req, true);
    }

    public static JSONObject signup_list(Req req) throws JSONException {
        return people(req, false);
    }

    public static JSONObject join_list(Req req) throws JSONException {
        return people(req, false);
    }

    /** The creator lets in ("pass_list") or turns down ("reject_list") applicants (comma-separated uids). */
    public static JSONObject actmanage(Req req) throws JSONException {
        JSONObject e = event(req.param("tid"));
        if (e == null) {
            return Req.fail(1, "No such event");
        }
        if (!e.optString("uid").equals(req.uid())) {
            return Req.fail(1, "Only the event's creator can do this");
        }
        boolean pass = !req.param("pass_list").isEmpty();
        String ids = pass ? req.param("pass_list") : req.param("reject_list");
        JSONArray applies = e.getJSONArray("applies");
        for (String uid : ids.split(",")) {
            for (int i = 0; i < applies.length(); i++) {
                if (uid.equals(applies.getJSONObject(i).optString("uid"))) {
                    applies.getJSONObject(i).put("verified", pass ? "1" : "2");
                }
            }
        }
        return new JSONObject().put("msg", pass ? "Let in" : "Turned down");
    }

    /** The creator invites more people ("destlist", comma-separated uids); each is told through the chat part. */
    public static JSONObject invite(Req req) throws JSONException {
        JSONObject e = event(req.param("tid"));
        if (e == null) {
            return Req.fail(1, "No such event");
        }
        if (!e.optString("uid").equals(req.uid())) {
            return Req.fail(1, "Only the event's creator can do this");
        }
        JSONArray invited = e.getJSONArray("invited");
        for (String uid : req.param("destlist").split(",")) {
            if (Store.user(uid) != null && !Nearby.contains(invited, uid)) {
                invited.put(uid);
                ChatServer.sendSystem(uid, inviteMessage(3, e, req.uid()));
            }
        }
        return new JSONObject().put("msg", "Invited");
    }

    /**
     * An event's detail as EventDetailUI reads it: "userinfo" (the creator, with "company"), "activity",
     * "invitation" and "apply" (profiles), and for a date set up for someone (type "1") "center_userinfo"
     * (fuid). In "activity": "state" 1 once the asker has signed up or accepted (and was not turned
     * down), "ison" 1 while open, "sign" 1 while sign-ups are taken, "expired" 1 while it has not ended
     * (the app shows the creator's controls then), "is_edit" 1 for a date.
     */
    public static JSONObject actdetail(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            JSONObject creator = e == null ? null : Store.user(e.optString("uid"));
            if (creator == null) {
                return Req.fail(1, "No such event");
            }
            boolean open = "1".equals(e.optString("status"));
            boolean running = e.optLong("endtime") > System.currentTimeMillis() / 1000;
            String state = GroupActivityApi.state(e, me);
            JSONObject a = summary(e).put("content", e.optString("content")).put("gender", e.optInt("gender"))
                    .put("peopletype", e.optInt("peopletype")).put("isroam", e.optInt("isroam"))
                    .put("lat", e.optDouble("lat", 0)).put("lng", e.optDouble("lng", 0))
                    .put("active_lat", e.optString("active_lat")).put("active_lng", e.optString("active_lng"))
                    .put("place", e.optString("address")).put("status", open ? 1 : 0).put("ison", open ? 1 : 0)
                    .put("sign", e.optInt("sign", 1)).put("expired", running ? 1 : 0)
                    .put("state", "0".equals(state) || "1".equals(state) ? 1 : 0).put("is_edit", 1);
            JSONArray invitation = new JSONArray();
            JSONArray invited = e.optJSONArray("invited");
            String fuid = e.optString("fuid");
            for (int i = 0; invited != null && i < invited.length(); i++) {
                JSONObject user = Store.user(invited.optString(i));
                if (user != null && !(invited.length() > 1 && invited.optString(i).equals(fuid))) {
                    invitation.put(UserApi.publicProfile(user));
                }
            }
            JSONArray apply = new JSONArray();
            JSONArray applies = e.optJSONArray("applies");
            for (int i = 0; applies != null && i < applies.length(); i++) {
                JSONObject user = Store.user(applies.getJSONObject(i).optString("uid"));
                if (user != null && !"2".equals(applies.getJSONObject(i).optString("verified"))) {
                    apply.put(UserApi.publicProfile(user));
                }
            }
            a.put("invitation_num", invitation.length()).put("apply_num", apply.length());
            JSONObject out = new JSONObject().put("activity", a).put("invitation", invitation).put("apply", apply)
                    .put("userinfo", UserApi.publicProfile(creator).put("company", creator.optString("occupation")));
            if (Store.user(fuid) != null) {
                out.put("center_userinfo", UserApi.publicProfile(Store.user(fuid)));
            }
            return out;
        }
    }

    // ---- sign-up, comments, open/close and editing (also for group activities, see GroupActivityApi)

    /** The asker signs up (an "applies" entry, waiting for the creator); the creator is told. */
    public static JSONObject signup(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such event");
            }
            if (me.equals(e.optString("uid"))) {
                return Req.fail(1, "This is your own event");
            }
            if (!"1".equals(e.optString("status")) || !"1".equals(e.optString("sign", "1"))
                    || e.optLong("endtime") <= System.currentTimeMillis() / 1000) {
                return Req.fail(1, "This event takes no more sign-ups");
            }
            if (!"-1".equals(GroupActivityApi.state(e, me))) {
                return Req.fail(1, "You have already signed up");
            }
            if (!e.has("applies")) {
                e.put("applies", new JSONArray());
            }
            e.getJSONArray("applies").put(new JSONObject().put("uid", me).put("verified", "0"));
            return new JSONObject().put("msg", "You signed up");
        }
    }

    /** A comment (message), in answer to the comment discuss_id when given: {discuss_id}. */
    public static JSONObject comments(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such event");
            }
            if (req.param("message").trim().isEmpty()) {
                return Req.fail(1, "Say something first");
            }
            JSONArray comments = GroupActivityApi.comments(e);
            String replyUid = "";
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).optString("discuss_id").equals(req.param("discuss_id"))) {
                    replyUid = comments.getJSONObject(i).optString("uid");
                }
            }
            int id = Nearby.nextId("group_comments", "discuss_id", 1);
            Store.list("group_comments").put(new JSONObject().put("discuss_id", id));
            comments.put(new JSONObject().put("discuss_id", String.valueOf(id)).put("uid", me)
                    .put("message", req.param("message")).put("dateline", System.currentTimeMillis() / 1000)
                    .put("reply_uid", replyUid));
            return new JSONObject().put("discuss_id", String.valueOf(id)).put("msg", "Sent");
        }
    }

    /** data: page "page" of the comments, oldest first. */
    public static JSONObject comments_list(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such event");
            }
            return new JSONObject().put("data", Nearby.page(req, GroupActivityApi.commentViews(e), 10));
        }
    }

    /** The creator opens (status 1) or closes (0) the event, or takes sign-ups (sign 1) or not (0). */
    public static JSONObject activity_control(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such event");
            }
            if (!e.optString("uid").equals(req.uid())) {
                return Req.fail(1, "Only the event's creator can do this");
            }
            if (req.params.has("sign")) {
                boolean sign = "1".equals(req.param("sign"));
                e.put("sign", sign ? "1" : "0");
                return new JSONObject().put("msg", sign ? "Sign-ups are on" : "Sign-ups are off");
            }
            boolean open = "1".equals(req.param("status"));
            e.put("status", open ? "1" : "0");
            return new JSONObject().put("msg", open ? "Opened" : "Closed");
        }
    }

    /** The creator changes the event (form fields as actcreate; multipart with a new poster[..]). */
    public static JSONObject compile(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject e = event(req.param("tid"));
            if (e == null) {
                return Req.fail(1, "No such event");
            }
            if (!e.optString("uid").equals(req.uid())) {
                return Req.fail(1, "Only the event's creator can do this");
            }
            for (String key : new String[] {"invite", "content", "endtime", "scenetype", "scenename", "address",
                    "active_lat", "active_lng", "shop_id", "category", "readperm", "guest", "gender", "peopletype"}) {
                if (req.params.has(key)) {
                    e.put(key, req.param(key));
                }
            }
            String image = "";
            for (String name : req.files.keySet()) {
                image = Store.saveFile("poster.jpg", req.files.get(name));
                e.put("poster", image);
            }
            return new JSONObject().put("msg", "Saved").put("image", image);
        }
    }
}
