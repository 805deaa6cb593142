/*
 * Part of the stand-in server (see StubServer): the "group" service, interest groups (super
 * groups). A group is a "groups" record {gid, group_name, addr_type, address, lat, lng, describe,
 * tags, pic, thumb, level, max_num, status (0 pending, 1 open), hiding, dateline, owner,
 * members: [{uid, manage_level (0 owner, 1 manager, 2 member), mask}]}. Seeded groups
 * (stubs/seed/groups.json) are the ones other people made; "group_recommend" lists the gids only
 * the server recommends, "group_quota" how many groups a user may create and join. Requests to
 * join are "group_applies" records; invitations and applications reach the people they concern as
 * system messages (ChatServer.sendSystem), and the members of each group are told to the chat part
 * (ChatServer.setGroupMembers, msgtype super_groupchat).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupApi {

    static final int NOT_FOUND = 1310420;

    static JSONObject expired() {
        return Req.fail(1010101, "Please log in again");
    }

    static JSONObject group(String gid) {
        return Store.find("groups", "gid", gid);
    }

    /** What a call does with the group of its "gid", as the signed-in user me. */
    interface GroupCall {
        JSONObject on(String me, JSONObject group) throws JSONException;
    }

    /** Runs the call for the signed-in user on the group of "gid", refusing an expired login or a gone group. */
    static JSONObject inGroup(Req req, GroupCall call) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONObject group = group(req.param("gid"));
            if (group == null) {
                return Req.fail(NOT_FOUND, "This group no longer exists");
            }
            return call.on(me, group);
        }
    }

    /** The member entry of uid in the group, or null. */
    static JSONObject member(JSONObject group, String uid) {
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.optJSONObject(i).optString("uid").equals(uid)) {
                return members.optJSONObject(i);
            }
        }
        return null;
    }

    /** 0 owner, 1 manager, 2 member, -1 not a member. */
    static int level(JSONObject group, String uid) {
        JSONObject m = member(group, uid);
        return m == null ? -1 : m.optInt("manage_level", 2);
    }

    static List<String> memberUids(JSONObject group) {
        List<String> uids = new ArrayList<String>();
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            uids.add(members.optJSONObject(i).optString("uid"));
        }
        return uids;
    }

    static void tellChat(JSONObject group) {
        ChatServer.setGroupMembers("super_groupchat", group.optString("gid"), memberUids(group));
    }

    static void addMember(JSONObject group, String uid, int level) throws JSONException {
        if (member(group, uid) == null) {
            group.getJSONArray("members").put(new JSONObject().put("uid", uid).put("manage_level", level).put("mask", 0));
            tellChat(group);
        }
    }

    static void removeMember(JSONObject group, String uid) {
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.optJSONObject(i).optString("uid").equals(uid)) {
                members.remove(i);
                break;
            }
        }
        tellChat(group);
    }

    static void removeGroup(String gid) {
        JSONArray groups = Store.list("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("gid").equals(gid)) {
                groups.remove(i);
                return;
            }
        }
    }

    /** The fields of the group lists (GroupVo), as seen by uid; distance from the asker. */
    static JSONObject summary(JSONObject group, String uid, Req req) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"gid", "group_name", "pic", "thumb", "level", "max_num", "describe", "status", "hiding", "tags", "address"}) {
            out.put(key, group.opt(key));
        }
        out.put("members", memberUids(group).size());
        out.put("manage_level", level(group, uid));
        if (group.has("lat") && req.params.has("lat")) {
            out.put("distance", Math.round(Nearby.km(req.params.optDouble("lat"), req.params.optDouble("lng"),
                    group.optDouble("lat"), group.optDouble("lng")) * 10) / 10.0);
        }
        return out;
    }

    static JSONObject quota() {
        JSONObject q = Store.list("group_quota").optJSONObject(0);
        return q == null ? new JSONObject() : q;
    }

    /** {create_num, join_num, min, group_max}: how many more groups uid may create and join. */
    static JSONObject condition(String uid) throws JSONException {
        int created = 0;
        int joined = 0;
        JSONArray groups = Store.list("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            int level = level(group, uid);
            if (level == 0) {
                created++;
            } else if (level > 0) {
                joined++;
            }
        }
        JSONObject q = quota();
        return new JSONObject()
                .put("create_num", Math.max(0, q.optInt("create_max") - created))
                .put("join_num", Math.max(0, q.optInt("join_max") - joined))
                .put("min", q.optInt("min"))
                .put("group_max", q.optInt("create_max"));
    }

    /** {condition, data: [my groups]}. */
    public static JSONObject group_list(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONArray data = new JSONArray();
            JSONArray groups = Store.list("groups");
            for (int i = 0; i < groups.length(); i++) {
                if (member(groups.getJSONObject(i), me) != null) {
                    data.put(summary(groups.getJSONObject(i), me, req));
                }
            }
            return new JSONObject().put("condition", condition(me)).put("data", data);
        }
    }

    public static JSONObject group_condition(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            return new JSONObject().put("data", condition(me));
        }
    }

    /** Multipart: the group's fields and its icon (img[..]); the group waits (status 0) for review. */
    public static JSONObject create(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            if (condition(me).optInt("create_num") <= 0) {
                return Req.fail(1310401, "You cannot create more groups");
            }
            if (req.param("group_name").trim().isEmpty()) {
                return Req.fail(1310402, "The group needs a name");
            }
            JSONObject group = new JSONObject();
            group.put("gid", String.valueOf(Nearby.nextId("groups", "gid", 3001)));
            for (String key : new String[] {"group_name", "addr_type", "address", "describe", "tags"}) {
                group.put(key, req.param(key));
            }
            group.put("lat", req.params.optDouble("addr_lat", 0));
            group.put("lng", req.params.optDouble("addr_lng", 0));
            String icon = "";
            for (String name : req.files.keySet()) {
                if (name.startsWith("img")) {
                    icon = Store.saveFile("group.jpg", req.files.get(name));
                }
            }
            group.put("pic", icon).put("thumb", icon).put("level", 1).put("max_num", quota().optInt("max_num", 100))
                    .put("status", 0).put("hiding", 0).put("dateline", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("owner", me).put("members", new JSONArray()).put("space", new JSONArray());
            addMember(group, me, 0);
            Store.list("groups").put(group);
            return new JSONObject().put("msg", "Your group was sent for review")
                    .put("data", new JSONObject().put("gid", group.optString("gid")));
        }
    }

    /** data: the group as the asker sees it, with its members and the newest post of its space. */
    public static JSONObject group_details(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            JSONObject data = summary(group, me, req);
            for (String key : new String[] {"addr_type", "dateline"}) {
                data.put(key, group.opt(key));
            }
            JSONObject mine = member(group, me);
            data.put("mask", mine == null ? 0 : mine.optInt("mask"));
            JSONArray list = new JSONArray();
            for (String uid : memberUids(group)) {
                JSONObject user = Store.user(uid);
                if (user != null) {
                    list.put(UserApi.publicProfile(user).put("manage_level", level(group, uid)));
                }
            }
            data.put("member_list", list);
            JSONArray posts = GroupSpaceApi.posts(group.optString("gid"));
            if (posts.length() > 0) {
                JSONObject newest = posts.getJSONObject(posts.length() - 1);
                JSONObject space = new JSONObject().put("message", newest.optString("content"))
                        .put("dateline", newest.optLong("dateline")).put("doid", newest.optString("doid"))
                        .put("number", String.valueOf(posts.length()));
                JSONArray images = newest.optJSONArray("images");
                if (images != null && images.length() > 0) {
                    space.put("images", images.get(0));
                }
                data.put("space", space);
            }
            return new JSONObject().put("data", data);
        });
    }

    /** The owner takes back a group still waiting for review. */
    public static JSONObject cancel_create(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            if (level(group, me) != 0 || group.optInt("status") != 0) {
                return Req.fail(1310403, "Only a pending group's owner can cancel it");
            }
            removeGroup(group.optString("gid"));
            return new JSONObject().put("msg", "The group was cancelled");
        });
    }

    /** invite_uid "a,b": each gets an invitation (system message type 101). */
    public static JSONObject group_invite(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            if (level(group, me) < 0) {
                return Req.fail(1310404, "Only members can invite");
            }
            int sent = 0;
            for (String uid : req.param("invite_uid").split(",")) {
                if (uid.isEmpty() || Store.user(uid) == null || member(group, uid) != null) {
                    continue;
                }
                Store.list("group_invites").put(new JSONObject().put("gid", group.optString("gid")).put("uid", uid).put("inviter", me));
                ChatServer.sendSystem(uid, groupMessage(101, group, me).put("applyState", 1));
                sent++;
            }
            return new JSONObject().put("msg", sent + " invitation(s) sent");
        });
    }

    /**
     * The invited user answers an invitation (inviteuid: who invited, agree_id 1/0): agreeing
     * joins the group; the inviter is told (type 102 agreed, 103 declined).
     */
    public static JSONObject agree_invite(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            JSONObject invite = null;
            JSONArray invites = Store.list("group_invites");
            for (int i = 0; i < invites.length(); i++) {
                JSONObject v = invites.getJSONObject(i);
                if (v.optString("gid").equals(group.optString("gid")) && v.optString("uid").equals(me)
                        && v.optString("inviter").equals(req.param("inviteuid"))) {
                    invite = v;
                    invites.remove(i);
                    break;
                }
            }
            if (invite == null) {
                return Req.fail(1310409, "There is no such invitation");
            }
            boolean agree = "1".equals(req.param("agree_id"));
            if (agree && member(group, me) == null) {
                addMember(group, me, 2);
            }
            ChatServer.sendSystem(invite.optString("inviter"), groupMessage(agree ? 102 : 103, group, me));
            return new JSONObject().put("msg", agree ? "You joined the group" : "You declined the invitation");
        });
    }

    /** A system message about the group from uid (the sender). */
    static JSONObject groupMessage(int type, JSONObject group, String uid) throws JSONException {
        JSONObject user = Store.user(uid);
        String name = user == null ? "" : user.optString("username");
        return new JSONObject().put("type", type).put("groupId", group.optString("gid"))
                .put("groupName", group.optString("group_name")).put("groupImage", group.optString("thumb"))
                .put("senderUid", Integer.parseInt(uid)).put("inviterName", name).put("operatorName", name)
                .put("time", System.currentTimeMillis() / 1000);
    }

    /** A request to join (content: the reason), or taking an invitation up: the owner is asked (type 104). */
    public static JSONObject group_apply(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            if (member(group, me) != null) {
                return Req.fail(1310405, "You are already in this group");
            }
            if (memberUids(group).size() >= group.optInt("max_num", Integer.MAX_VALUE)) {
                return Req.fail(1310406, "This group is full");
            }
            Store.list("group_applies").put(new JSONObject().put("gid", group.optString("gid")).put("uid", me)
                    .put("content", req.param("content")).put("state", 0));
            ChatServer.sendSystem(group.optString("owner"),
                    groupMessage(104, group, me).put("inviteMsg", req.param("content")));
            return new JSONObject().put("msg", "Your request was sent to the group's owner");
        });
    }

    /** The owner or a manager answers a request (apply_uid, agree_id 1/0); the applicant is told (type 105). */
    public static JSONObject agree_apply(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            int level = level(group, me);
            if (level != 0 && level != 1) {
                return Req.fail(1310407, "Only the owner or a manager can answer");
            }
            String applicant = req.param("apply_uid");
            JSONObject apply = null;
            JSONArray applies = Store.list("group_applies");
            for (int i = 0; i < applies.length(); i++) {
                JSONObject a = applies.getJSONObject(i);
                if (a.optString("gid").equals(group.optString("gid")) && a.optString("uid").equals(applicant) && a.optInt("state") == 0) {
                    apply = a;
                }
            }
            if (apply == null) {
                return Req.fail(1310408, "There is no such request");
            }
            boolean agree = "1".equals(req.param("agree_id"));
            apply.put("state", agree ? 1 : 2);
            if (agree) {
                addMember(group, applicant, 2);
                ChatServer.sendSystem(applicant, groupMessage(105, group, me));
            }
            return new JSONObject().put("msg", agree ? "Accepted" : "Declined");
        });
    }

    /** Mutes (mask 1) or unmutes the group's messages for the asker. */
    public static JSONObject mask_group(Req req) throws JSONException {
        return memberSetting(req, "mask");
    }

    /** The owner hides the group from the nearby list and search (hiding 1) or shows it. */
    public static JSONObject group_hiding(Req req) throws JSONException {
        return memberSetting(req, "hiding");
    }

    private static JSONObject memberSetting(Req req, String field) throws JSONException {
        return inGroup(req, (me, group) -> {
            JSONObject mine = member(group, me);
            if (mine == null) {
                return Req.fail(1310404, "You are not in this group");
            }
            int value = "1".equals(req.param(field)) ? 1 : 0;
            if ("hiding".equals(field)) {
                if (mine.optInt("manage_level") != 0) {
                    return Req.fail(1310409, "Only the owner can hide the group");
                }
                group.put("hiding", value);
            } else {
                mine.put("mask", value);
            }
            return new JSONObject().put("msg", "Saved");
        });
    }

    /** Keeps a report (type, and message for type 5). */
    public static JSONObject report(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            Store.list("group_reports").put(new JSONObject().put("gid", req.param("gid")).put("uid", me)
                    .put("type", req.param("type")).put("message", req.param("message")));
            return new JSONObject().put("msg", "Thank you, your report was sent");
        });
    }

    /** The owner dissolves the group; its members are told (type 103). */
    public static JSONObject dissolve_group(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            if (level(group, me) != 0) {
                return Req.fail(1310409, "Only the owner can dissolve the group");
            }
            removeGroup(group.optString("gid"));
            for (String uid : memberUids(group)) {
                if (!uid.equals(me)) {
                    ChatServer.sendSystem(uid, groupMessage(103, group, me));
                }
            }
            ChatServer.setGroupMembers("super_groupchat", group.optString("gid"), new ArrayList<String>());
            return new JSONObject().put("msg", "The group was dissolved");
        });
    }

    public static JSONObject quit_group(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            int level = level(group, me);
            if (level < 0) {
                return Req.fail(1310404, "You are not in this group");
            }
            if (level == 0) {
                return Req.fail(1310410, "The owner cannot quit; dissolve the group instead");
            }
            removeMember(group, me);
            return new JSONObject().put("msg", "You left the group");
        });
    }

    /** Multipart: the owner's new name, description, tags, address and icon (group_icon[..]). */
    public static JSONObject group_edit(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            if (level(group, me) != 0) {
                return Req.fail(1310409, "Only the owner can edit the group");
            }
            for (String key : new String[] {"group_name", "describe", "tags", "addr_type", "address"}) {
                if (req.params.has(key)) {
                    group.put(key, req.param(key));
                }
            }
            if (req.params.has("addr_lat")) {
                group.put("lat", req.params.optDouble("addr_lat", 0)).put("lng", req.params.optDouble("addr_lng", 0));
            }
            for (String name : req.files.keySet()) {
                if (name.startsWith("group_icon")) {
                    String icon = Store.saveFile("group.jpg", req.files.get(name));
                    group.put("pic", icon).put("thumb", icon);
                }
            }
            return new JSONObject().put("msg", "The group's information was saved");
        });
    }

    /** data: the members' profiles with their manage_level, owner first. */
    public static JSONObject group_members(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            JSONArray data = new JSONArray();
            for (int level = 0; level <= 2; level++) {
                for (String uid : memberUids(group)) {
                    JSONObject user = Store.user(uid);
                    if (user != null && level(group, uid) == level) {
                        data.put(UserApi.publicProfile(user).put("manage_level", level));
                    }
                }
            }
            return new JSONObject().put("data", data);
        });
    }

    /** The owner or a manager removes remove_uid (a manager only plain members); type 5 comes with a reason. */
    public static JSONObject remove_group(Req req) throws JSONException {
        return inGroup(req, (me, group) -> {
            String uid = req.param("remove_uid");
            int mine = level(group, me);
            int theirs = level(group, uid);
            if (theirs < 0) {
                return Req.fail(1310404, "Not a member of this group");
            }
            if (mine < 0 || mine > 1 || theirs <= mine) {
                return Req.fail(1310411, "You cannot remove this member");
            }
            removeMember(group, uid);
            Store.list("group_removals").put(new JSONObject().put("gid", group.optString("gid")).put("uid", uid)
                    .put("by", me).put("type", req.param("type")).put("content", req.param("content")));
            ChatServer.sendSystem(uid, groupMessage(102, group, me));
            return new JSONObject().put("msg", "The member was removed");
        });
    }

    public static JSONObject set_manage(Req req) throws JSONException {
        return setLevel(req, 1);
    }

    public static JSONObject cancel_manage(Req req) throws JSONException {
        return setLevel(req, 2);
    }

    /** The owner makes manage_uid a manager (1) or a plain member again (2). */
    private static JSONObject setLevel(Req req, int level) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            JSONObject group = group(req.param("gid"));
            if (group == null) {
                return Req.fail(NOT_FOUND, "This group no longer exists");
            }
            if (level(group, me) != 0) {
                return Req.fail(1310409, "Only the owner can change managers");
            }
            JSONObject target = member(group, req.param("manage_uid"));
            if (target == null || target.optInt("manage_level") == 0) {
                return Req.fail(1310404, "Not a member of this group");
            }
            target.put("manage_level", level);
            return new JSONObject().put("msg", level == 1 ? "Made a manager" : "No longer a manager");
        }
    }

    /** Open, not hidden groups nearest first; keywords match the name, tags or description. */
    public static JSONObject index(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            String keywords = req.param("keywords").trim().toLowerCase();
            List<JSONObject> open = new ArrayList<JSONObject>();
            for (JSONObject group : Nearby.all("groups")) {
                String text = (group.optString("group_name") + " " + group.optString("tags") + " "
                        + group.optString("describe")).toLowerCase();
                if (group.optInt("status") == 1 && group.optInt("hiding") == 0
                        && (keywords.isEmpty() || text.contains(keywords))) {
                    open.add(summary(group, me, req));
                }
            }
            return new JSONObject().put("data", Nearby.page(req, Nearby.nearest(req, withLatLng(open)), 10));
        }
    }

    /** The summaries with the lat/lng of their groups, for Nearby.nearest. */
    private static List<JSONObject> withLatLng(List<JSONObject> summaries) throws JSONException {
        for (JSONObject s : summaries) {
            JSONObject group = group(s.optString("gid"));
            s.put("lat", group.optDouble("lat", 0)).put("lng", group.optDouble("lng", 0));
        }
        return summaries;
    }

    /** The groups the server recommends (seed "group_recommend": gids), that are still open. */
    public static JSONObject recommend_group(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return expired();
        }
        synchronized (Store.class) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            JSONArray gids = Store.list("group_recommend");
            for (int i = 0; i < gids.length(); i++) {
                JSONObject group = group(gids.optString(i));
                if (group != null && group.optInt("status") == 1) {
                    out.add(summary(group, me, req));
                }
            }
            return new JSONObject().put("data", Nearby.page(req, out, 10));
        }
    }
}
