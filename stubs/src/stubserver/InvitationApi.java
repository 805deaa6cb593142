/*
 * Part of the stand-in server (see StubServer): the "invitation" service, matchmaking. A request that
 * a friend help two people meet is a "help_asks" record {id, uid (who asks), auid (who is asked to
 * help), ruid (the other person), content, type, status ("" open, "1" agreed, "0" refused)}.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationApi {

    /** Asks "auid" to help the asker meet "ruid", with a message. */
    public static JSONObject help_ask(Req req) throws JSONException {
        if (Store.user(req.param("auid")) == null || Store.user(req.param("ruid")) == null) {
            return Req.fail(1003, "No such user");
        }
        if (req.param("auid").equals(req.param("ruid"))) {
            return Req.fail(1, "Pick two different people");
        }
        String id = String.valueOf(Nearby.nextId("help_asks", "id", 1));
        Store.list("help_asks").put(new JSONObject().put("id", id).put("uid", req.uid()).put("auid", req.param("auid"))
                .put("ruid", req.param("ruid")).put("content", req.param("content")).put("type", req.param("type"))
                .put("status", ""));
        return new JSONObject().put("msg", "Request sent").put("id", id);
    }

    /** The helper ("uid") agrees ("status" "1") or refuses ("0") the open request about "ruid" made to them. */
    public static JSONObject help_ask_manage(Req req) throws JSONException {
        for (JSONObject ask : Nearby.all("help_asks")) {
            if (ask.optString("auid").equals(req.param("uid")) && ask.optString("ruid").equals(req.param("ruid"))
                    && ask.optString("status").isEmpty()) {
                ask.put("status", req.param("status"));
                return new JSONObject().put("msg", "1".equals(req.param("status")) ? "Agreed" : "Refused");
            }
        }
        return Req.fail(1, "No such request");
    }

    /* Added for the social circle: asking a friend ("iuid") to introduce a friend's friend ("fuid"). */

    /** {data: {uid, username, gender, age, thumb}}: the profile of the friend asked, "invite_uid". */
    public static JSONObject invite_userinfo(Req req) throws JSONException {
        JSONObject user = Store.user(req.param("invite_uid"));
        if (req.uid() == null) {
            return FriendApi.expired();
        }
        if (user == null) {
            return Req.fail(1003, "No such user");
        }
        return new JSONObject().put("data", FriendApi.profile(user, req.uid()));
    }

    /** Asks "iuid" to introduce the caller to "fuid", with a message: a "beg_invites" record {invite_id, uid, fuid, iuid, message, status}. */
    public static JSONObject beg_invite(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return FriendApi.expired();
        }
        if (Store.user(req.param("fuid")) == null || FriendApi.link(me, req.param("iuid")) == null) {
            return Req.fail(1003, "Only a friend can introduce you");
        }
        String id = String.valueOf(Nearby.nextId("beg_invites", "invite_id", 1));
        Store.list("beg_invites").put(new JSONObject().put("invite_id", id).put("uid", me).put("fuid", req.param("fuid"))
                .put("iuid", req.param("iuid")).put("message", req.param("message")).put("status", ""));
        return new JSONObject().put("msg", "Request sent").put("invite_id", id);
    }
}
