/*
 * Part of the stand-in server (see StubServer): the "conversation" service, discussion groups.
 * A group is a "conversations" record {cid, name, create_uid, max_num, members: [uids], masked:
 * [uids]}; every change is told to the chat part (ChatServer.setGroupMembers, msgtype groupchat),
 * which relays the group's messages to its members, and the members concerned get the group's
 * notices as chat system messages: 12 invited (to the ones added), 14 removed (to the one removed),
 * 15 dissolved (a group left with one member goes; to that member), 17 renamed (to all), 18 a
 * member left (to the others).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConversationApi {

    static final int MAX_MEMBERS = 40;
    static final int ALREADY_MEMBER = 1240922;

    /** A chat picture or voice (file "face", multipart from LoadDataService): kept and served back, {url}. */
    public static JSONObject speak(Req req) throws JSONException {
        if (req.uid() == null) {
            return FriendApi.expired();
        }
        byte[] file = req.files.get("face");
        if (file == null) {
            return Req.fail(1, "No file came with the message");
        }
        return new JSONObject().put("url", Store.saveFile(req.param("type").equals("2") ? "voice.amr" : "picture.jpg", file));
    }

    /** {data: [{cid, name, members: [profiles]}]}: the groups the asking user is in. */
    public static JSONObject my_groups(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        JSONArray data = new JSONArray();
        synchronized (Store.class) {
            JSONArray groups = Store.list("conversations");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (has(group, me)) {
                    data.put(describe(group, me));
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Creates a group of the asking user and the uids ("a,b"): {cid}. */
    public static JSONObject create_group(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        synchronized (Store.class) {
            JSONArray members = new JSONArray().put(me);
            StringBuilder name = new StringBuilder(Store.user(me).optString("username"));
            for (String uid : req.param("uids").split(",")) {
                JSONObject user = Store.user(uid.trim());
                if (user != null && !contains(members, uid.trim())) {
                    members.put(uid.trim());
                    name.append(",").append(user.optString("username"));
                }
            }
            if (members.length() < 2) {
                return Req.fail(1, "Pick at least one friend");
            }
            int cid = 500;
            JSONArray groups = Store.list("conversations");
            for (int i = 0; i < groups.length(); i++) {
                cid = Math.max(cid, groups.getJSONObject(i).optInt("cid"));
            }
            cid++;
            JSONObject group = new JSONObject().put("cid", cid).put("name", name.toString())
                    .put("create_uid", me).put("max_num", MAX_MEMBERS).put("members", members)
                    .put("masked", new JSONArray());
            groups.put(group);
            announce(group);
            List<String> invited = uids(group);
            invited.remove(me);
            notice(group, invited, 12, "inviterName", me);
            return new JSONObject().put("cid", String.valueOf(cid)).put("msg", "Discussion group created");
        }
    }

    /** {data: {cid, name, create_uid, max_num, members: [profiles]}}; anyone may look (QR join). */
    public static JSONObject get_mumbers(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = group(req);
            if (group == null) {
                return Req.fail(1, "No such discussion group");
            }
            return new JSONObject().put("data", describe(group, req.uid()));
        }
    }

    public static JSONObject join_group(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        synchronized (Store.class) {
            JSONObject group = group(req);
            if (group == null) {
                return Req.fail(1, "No such discussion group");
            }
            if (has(group, me)) {
                return Req.fail(ALREADY_MEMBER, "You are already in this group");
            }
            if (group.getJSONArray("members").length() >= group.optInt("max_num", MAX_MEMBERS)) {
                return Req.fail(1, "The group is full");
            }
            group.getJSONArray("members").put(me);
            announce(group);
            return new JSONObject().put("msg", "Joined");
        }
    }

    /** A member adds the uids ("a,b") to the group. */
    public static JSONObject add_members(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = memberGroup(req);
            if (group == null) {
                return Req.fail(1, "You are not in this group");
            }
            JSONArray members = group.getJSONArray("members");
            List<String> added = new ArrayList<String>();
            for (String uid : req.param("uids").split(",")) {
                if (Store.user(uid.trim()) != null && !contains(members, uid.trim())) {
                    if (members.length() >= group.optInt("max_num", MAX_MEMBERS)) {
                        return Req.fail(1, "The group is full");
                    }
                    members.put(uid.trim());
                    added.add(uid.trim());
                }
            }
            announce(group);
            notice(group, added, 12, "inviterName", req.uid());
            return new JSONObject().put("msg", "Members added");
        }
    }

    /** The creator removes the member fuid. */
    public static JSONObject remove_member(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = memberGroup(req);
            if (group == null || !req.uid().equals(group.optString("create_uid"))) {
                return Req.fail(1, "Only the creator can remove members");
            }
            if (!drop(group.getJSONArray("members"), req.param("fuid"))) {
                return Req.fail(1, "Not a member");
            }
            notice(group, java.util.Collections.singletonList(req.param("fuid")), 14, "userName", req.uid());
            dissolveIfAlone(group, req.uid());
            announce(group);
            return new JSONObject().put("msg", "Member removed");
        }
    }

    public static JSONObject edit_name(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = memberGroup(req);
            if (group == null) {
                return Req.fail(1, "You are not in this group");
            }
            if (req.param("name").trim().isEmpty()) {
                return Req.fail(1, "Enter a group name");
            }
            group.put("name", req.param("name").trim());
            notice(group, uids(group), 17, "userName", req.uid());
            return new JSONObject().put("msg", "Group name changed");
        }
    }

    /** mask "1" mutes the group's messages for the asking user, "0" unmutes. */
    public static JSONObject set_mask(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = memberGroup(req);
            if (group == null) {
                return Req.fail(1, "You are not in this group");
            }
            JSONArray masked = group.getJSONArray("masked");
            drop(masked, req.uid());
            if ("1".equals(req.param("mask"))) {
                masked.put(req.uid());
            }
            return new JSONObject().put("msg", "1".equals(req.param("mask")) ? "Muted" : "Unmuted");
        }
    }

    public static JSONObject quit_group(Req req) throws JSONException {
        synchronized (Store.class) {
            JSONObject group = memberGroup(req);
            if (group == null) {
                return Req.fail(1, "You are not in this group");
            }
            drop(group.getJSONArray("members"), req.uid());
            drop(group.getJSONArray("masked"), req.uid());
            notice(group, uids(group), 18, "userName", req.uid());
            dissolveIfAlone(group, req.uid());
            JSONArray members = group.getJSONArray("members");
            if (members.length() > 0 && req.uid().equals(group.optString("create_uid"))) {
                group.put("create_uid", members.getString(0));
            }
            announce(group);
            return new JSONObject().put("msg", "You left the group");
        }
    }

    private static JSONObject describe(JSONObject group, String viewer) throws JSONException {
        JSONArray members = new JSONArray();
        JSONArray uids = group.getJSONArray("members");
        for (int i = 0; i < uids.length(); i++) {
            JSONObject user = Store.user(uids.getString(i));
            if (user != null) {
                members.put(FriendApi.profile(user, viewer));
            }
        }
        return new JSONObject().put("cid", group.optInt("cid")).put("name", group.optString("name"))
                .put("create_uid", group.optString("create_uid"))
                .put("max_num", group.optInt("max_num", MAX_MEMBERS))
                .put("mask", contains(group.getJSONArray("masked"), viewer) ? "1" : "0")
                .put("members", members);
    }

    /** Tells the chat part the group's members (Store.reset tells it the seed's groups). */
    static void announce(JSONObject group) throws JSONException {
        ChatServer.setGroupMembers("groupchat", group.optString("cid"), uids(group));
    }

    private static List<String> uids(JSONObject group) throws JSONException {
        List<String> uids = new ArrayList<String>();
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            uids.add(members.getString(i));
        }
        return uids;
    }

    /** A group notice (a chat system message of the type) to each of the uids: who did it (the actor's name under key). */
    private static void notice(JSONObject group, List<String> to, int type, String key, String actor) throws JSONException {
        for (String uid : to) {
            ChatServer.sendSystem(uid, new JSONObject().put("type", type).put("groupId", group.optString("cid"))
                    .put("groupName", group.optString("name")).put(key, Store.user(actor).optString("username"))
                    .put("masked", contains(group.getJSONArray("masked"), uid)));
        }
    }

    /** A group left with one member is dissolved: it goes, and that member is told. */
    private static void dissolveIfAlone(JSONObject group, String actor) throws JSONException {
        if (group.getJSONArray("members").length() < 2) {
            notice(group, uids(group), 15, "userName", actor);
            FriendApi.remove(Store.list("conversations"), group);
            group.put("members", new JSONArray());
        }
    }

    private static JSONObject group(Req req) {
        return Store.find("conversations", "cid", req.param("cid"));
    }

    private static JSONObject memberGroup(Req req) throws JSONException {
        JSONObject group = group(req);
        return group != null && req.uid() != null && has(group, req.uid()) ? group : null;
    }

    private static boolean has(JSONObject group, String uid) throws JSONException {
        return contains(group.getJSONArray("members"), uid);
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean drop(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
