/*
 * Part of the stand-in server (see StubServer): the "user" service. Accounts are the "users"
 * records of the seed and those registered since.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /** Fields of a user record that are never sent back. */
    private static final String[] PRIVATE = {"password", "phonenumber"};

    public static JSONObject login(Req req) throws JSONException {
        JSONObject user = Store.find("users", "phonenumber", req.param("phonenumber"));
        if (user == null) {
            return Req.fail(1001, "This phone number has no account");
        }
        if (!user.optString("password").equals(req.param("password"))) {
            return Req.fail(1002, "Wrong password");
        }
        String token = Store.newToken(user.optString("uid"));
        ChatServer.setToken(user.optString("uid"), token);
        user.put("lastlogintime", System.currentTimeMillis() / 1000);
        return new JSONObject()
                .put("uid", user.optString("uid"))
                .put("token", token)
                .put("ip", ChatSettings.host())
                .put("port", ChatSettings.port());
    }

    /** The profile, with its groups (GroupVo's fields) and, for its owner, the strangers switch ("stranger_mask"). */
    public static JSONObject userinfo(Req req) throws JSONException {
        JSONObject user = Store.user(req.param("uid"));
        if (user == null) {
            return Req.fail(1003, "No such user");
        }
        JSONObject profile = publicProfile(user);
        FriendApi.relation(profile, req.uid()); // friend_log, note, inbalck as the asking user sees them
        String uid = user.optString("uid");
        JSONArray groups = new JSONArray();
        synchronized (Store.class) {
            for (JSONObject group : Nearby.all("groups")) {
                if (GroupApi.member(group, uid) != null) {
                    groups.put(GroupApi.summary(group, uid, req));
                }
            }
        }
        profile.put("group", groups).put("profileprogress", profileProgress(user));
        if (uid.equals(req.uid())) {
            profile.put("stranger_mask", Store.find("stranger_masks", "uid", uid) != null ? "1" : "0");
        }
        return new JSONObject().put("userinfo", profile);
    }

    /** Answers with the seed's newest version when it is newer than the app's "currentversion". */
    public static JSONObject version(Req req) throws JSONException {
        JSONObject newest = Store.list("versions").optJSONObject(0);
        if (newest == null || compare(newest.optString("version"), req.param("currentversion")) <= 0) {
            return Req.fail(1, "Already the newest version");
        }
        return new JSONObject(newest.toString());
    }

    public static JSONObject interest(Req req) throws JSONException {
        return new JSONObject().put("data", new JSONArray(Store.list("interests").toString()));
    }

    /**
     * With an empty "code": makes a 4-digit code for the number and keeps it ("security_codes");
     * a text message would carry it. With a code: checks it against the kept one and marks the
     * number verified for the next user/register (type 0) or user/forget (type 1).
     */
    public static JSONObject sendSecurityCode(Req req) throws JSONException {
        String number = nationalNumber(req.param("phonenumber"));
        int type = req.params.optInt("type");
        boolean registered = Store.find("users", "phonenumber", number) != null;
        if (type == 0 && registered) {
            return Req.fail(1004, "This phone number is already registered");
        }
        if (type == 1 && !registered) {
            return Req.fail(1001, "This phone number has no account");
        }
        JSONObject kept = Store.find("security_codes", "phonenumber", number);
        String code = req.param("code");
        if (code.isEmpty()) {
            if (kept == null) {
                kept = new JSONObject().put("phonenumber", number);
                Store.list("security_codes").put(kept);
            }
            kept.put("code", String.format("%04d", new java.util.Random().nextInt(10000)))
                    .put("type", type).put("verified", false);
            return new JSONObject().put("msg", "The code was sent to " + req.param("phonenumber"));
        }
        if (kept == null || kept.optInt("type") != type || !code.equals(kept.optString("code"))) {
            return Req.fail(1005, "Wrong verification code");
        }
        kept.put("verified", true);
        return new JSONObject().put("msg", "Verified");
    }

    /** Multipart: the params in the field "body", the face photo in the file "face". */
    public static JSONObject register(Req req) throws JSONException {
        String number = nationalNumber(req.param("phonenumber"));
        if (!verified(number, 0)) {
            return Req.fail(1006, "Please verify your phone number first");
        }
        if (Store.find("users", "phonenumber", number) != null) {
            return Req.fail(1004, "This phone number is already registered");
        }
        if (req.param("username").trim().isEmpty() || req.param("password").isEmpty()) {
            return Req.fail(1007, "Nickname and password are required");
        }
        byte[] face = req.files.get("face");
        String pic = face == null || face.length == 0 ? "" : Store.saveFile("face.jpg", face);
        int uid = 10001;
        for (int i = 0; i < Store.list("users").length(); i++) {
            uid = Math.max(uid, Store.list("users").getJSONObject(i).optInt("uid") + 1);
        }
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.setTimeInMillis(req.params.optLong("date") * 1000L);
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR);
        JSONObject user = new JSONObject()
                .put("uid", String.valueOf(uid)).put("phonenumber", number)
                .put("password", req.param("password")).put("username", req.param("username").trim())
                .put("gender", req.param("gender")).put("interest", req.param("interest"))
                .put("age", String.valueOf(age)).put("sightml", "").put("address", "")
                .put("pic", pic).put("thumb", pic)
                .put("birthyear", String.valueOf(birth.get(java.util.Calendar.YEAR)))
                .put("birthmonth", String.valueOf(birth.get(java.util.Calendar.MONTH) + 1))
                .put("birthday", String.valueOf(birth.get(java.util.Calendar.DAY_OF_MONTH)))
                .put("albumlist", new JSONArray()).put("group", new JSONArray()).put("praisenum", 0)
                .put("lastlogintime", System.currentTimeMillis() / 1000);
        Store.list("users").put(user);
        forgetCode(number);
        String token = Store.newToken(user.optString("uid"));
        ChatServer.setToken(user.optString("uid"), token);
        return new JSONObject()
                .put("uid", user.optString("uid"))
                .put("token", token)
                .put("ip", ChatSettings.host())
                .put("port", ChatSettings.port())
                .put("pic", pic)
                .put("thumb", pic)
                .put("profileprogress", profileProgress(user));
    }

    /** Sets a new password for a number whose reset code was just verified. */
    public static JSONObject forget(Req req) throws JSONException {
        String number = nationalNumber(req.param("phonenumber"));
        JSONObject user = Store.find("users", "phonenumber", number);
        if (user == null) {
            return Req.fail(1001, "This phone number has no account");
        }
        if (!verified(number, 1)) {
            return Req.fail(1006, "Please verify your phone number first");
        }
        if (req.param("password").isEmpty()) {
            return Req.fail(1007, "Please enter a new password");
        }
        user.put("password", req.param("password"));
        forgetCode(number);
        return new JSONObject().put("msg", "Your password was changed");
    }

    public static JSONObject logout(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        return new JSONObject().put("msg", "Logged out");
    }

    /** "+86 13800000001" -> "13800000001": accounts are kept under the number without the country code. */
    static String nationalNumber(String phone) {
        return phone.trim().replaceFirst("^\\+\\d+\\s+", "");
    }

    private static boolean verified(String number, int type) {
        JSONObject kept = Store.find("security_codes", "phonenumber", number);
        return kept != null && kept.optBoolean("verified") && kept.optInt("type") == type;
    }

    private static void forgetCode(String number) {
        JSONArray codes = Store.list("security_codes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            if (number.equals(codes.optJSONObject(i).optString("phonenumber"))) {
                codes.remove(i);
            }
        }
    }

    /** Likes (praises) the user "destid" once: the praise count goes up and fate cards show it liked. */
    public static JSONObject support(Req req) throws JSONException {
        JSONObject dest = Store.user(req.param("destid"));
        if (dest == null) {
            return Req.fail(1003, "No such user");
        }
        if (Nearby.has("supports", "uid", req.uid(), "destid", req.param("destid"))) {
            return Req.fail(1, "Already liked");
        }
        Store.list("supports").put(new JSONObject().put("uid", req.uid()).put("destid", req.param("destid"))
                .put("dateline", System.currentTimeMillis() / 1000));
        dest.put("praisenum", dest.optInt("praisenum") + 1);
        return new JSONObject().put("praisenum", dest.optInt("praisenum"));
    }

    /** {data: page "page" (10 a page) of the people who liked user "uid", newest like first, each with its dateline}. */
    public static JSONObject support_list(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        java.util.List<JSONObject> likers = new java.util.ArrayList<JSONObject>();
        synchronized (Store.class) {
            for (JSONObject like : HomeApi.newestFirst(Store.list("supports"))) {
                JSONObject liker = Store.user(like.optString("uid"));
                if (req.param("uid").equals(like.optString("destid")) && liker != null) {
                    likers.add(FriendApi.profile(liker, req.uid()).put("dateline", like.optLong("dateline")));
                }
            }
        }
        return new JSONObject().put("data", Nearby.page(req, likers, 10));
    }

    // ---- uploads and comments of the background service (LoadDataService)

    /** Request fields that are not profile fields (NetRequest adds the device ones to every call). */
    private static final java.util.List<String> NOT_PROFILE = java.util.Arrays.asList("uid", "picid", "resolution",
            "lat", "lng", "system", "model", "imei", "version", "channel", "date");

    /** Edits the caller's profile: the fields sent, and the avatar when a "face" file comes with them. */
    public static JSONObject edit_userinfo(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        java.util.Iterator<String> keys = req.params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!NOT_PROFILE.contains(key) && !isPrivate(key)) {
                user.put(key, req.params.optString(key));
            }
        }
        if (!req.param("date").isEmpty()) { // the birthday, epoch seconds
            java.util.Calendar birth = java.util.Calendar.getInstance();
            birth.setTimeInMillis(Long.parseLong(req.param("date")) * 1000);
            user.put("birthyear", String.valueOf(birth.get(java.util.Calendar.YEAR)))
                    .put("birthmonth", String.valueOf(birth.get(java.util.Calendar.MONTH) + 1))
                    .put("birthday", String.valueOf(birth.get(java.util.Calendar.DAY_OF_MONTH)));
        }
        JSONObject reply = new JSONObject();
        byte[] face = req.files.get("face");
        if (face != null) {
            user.put("pic", Store.saveFile("avatar.jpg", face));
            user.put("thumb", Store.saveFile("avatar-thumb.jpg", face));
            reply.put("pic", user.optString("pic")).put("thumb", user.optString("thumb"));
        }
        user.put("profileprogress", profileProgress(user));
        return reply.put("profileprogress", user.optString("profileprogress")).put("msg", "Saved");
    }

    /** Adds the uploaded pictures (files "albumlist[...]", in the order sent) to the caller's album. */
    public static JSONObject edit_album(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        java.util.List<String> parts = new java.util.ArrayList<String>(req.files.keySet());
        java.util.Collections.sort(parts, new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
            }
        });
        if (user.optJSONArray("albumlist") == null) {
            user.put("albumlist", new JSONArray());
        }
        JSONArray added = new JSONArray();
        for (String part : parts) {
            if (part.startsWith("albumlist[")) {
                byte[] picture = req.files.get(part);
                JSONObject photo = new JSONObject()
                        .put("picid", user.optString("uid") + "-" + (user.optJSONArray("albumlist").length() + 1))
                        .put("pic", Store.saveFile("album.jpg", picture))
                        .put("thumb", Store.saveFile("album-thumb.jpg", picture));
                user.optJSONArray("albumlist").put(photo);
                added.put(photo);
            }
        }
        if (added.length() == 0) {
            return Req.fail(1, "No picture came with the request");
        }
        user.put("profileprogress", profileProgress(user));
        return new JSONObject().put("albumlist", added).put("profileprogress", user.optString("profileprogress"))
                .put("msg", "Uploaded");
    }

    /** The voice intro: file "audio" and its length "second". */
    public static JSONObject outro(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        byte[] audio = req.files.get("audio");
        if (audio == null) {
            return Req.fail(1, "No recording came with the request");
        }
        user.put("audiourl", Store.saveFile("outro.amr", audio)).put("second", req.param("second"));
        user.put("profileprogress", profileProgress(user));
        return new JSONObject().put("audiourl", user.optString("audiourl"))
                .put("profileprogress", user.optString("profileprogress")).put("msg", "Voice intro saved");
    }

    /** A comment ("message") on the dynamic "doid", answering the comment "discuss_id" when given; gives its new id. */
    public static JSONObject comments(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        if (req.param("message").trim().isEmpty()) {
            return Req.fail(1, "The comment is empty");
        }
        JSONArray comments = Store.list("comments");
        int id = 1;
        for (int i = 0; i < comments.length(); i++) {
            id = Math.max(id, comments.optJSONObject(i).optInt("discuss_id") + 1);
        }
        comments.put(new JSONObject().put("discuss_id", id).put("doid", req.param("doid"))
                .put("reply_id", req.param("discuss_id")).put("uid", req.uid()).put("message", req.param("message"))
                .put("dateline", System.currentTimeMillis() / 1000));
        JSONObject post = Store.find("dynamics", "doid", req.param("doid"));
        JSONObject answered = Store.find("comments", "discuss_id", req.param("discuss_id"));
        JSONObject answeredUser = answered == null ? null : Store.user(answered.optString("uid"));
        if (post != null) { // the chat notice to the post's author (DynamicApi)
            DynamicApi.notifyAuthor(post, req.uid(), answeredUser == null ? 1 : 2, req.param("message"),
                    answeredUser == null ? "" : answeredUser.optString("username"));
        }
        return new JSONObject().put("discuss_id", id);
    }

    /** The interest tags, comma-separated ("interest"). */
    public static JSONObject upinterest(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        user.put("interest", req.param("interest"));
        user.put("profileprogress", profileProgress(user));
        return new JSONObject().put("profileprogress", user.optString("profileprogress")).put("msg", "Interests saved");
    }

    /** Deletes the caller's voice intro. */
    public static JSONObject deloutro(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        if (user.optString("audiourl").isEmpty()) {
            return Req.fail(1, "No voice intro to delete");
        }
        user.remove("audiourl");
        user.remove("second");
        user.put("profileprogress", profileProgress(user));
        return new JSONObject().put("profileprogress", user.optString("profileprogress")).put("msg", "Voice intro deleted");
    }

    /** Binds (weiboid given) or unbinds (weiboid "") a weibo account: type 2 Sina, 3 Tencent. */
    public static JSONObject binding(Req req) throws JSONException {
        JSONObject user = Store.user(req.uid());
        if (user == null) {
            return Req.fail(1010101, "Login expired");
        }
        String field = "2".equals(req.param("type")) ? "sinaweibo" : "3".equals(req.param("type")) ? "tencentweibo" : null;
        if (field == null) {
            return Req.fail(1, "Unknown account type");
        }
        if (req.param("weiboid").isEmpty()) {
            user.remove(field);
            return new JSONObject().put("msg", "Unbound");
        }
        user.put(field, req.param("weiboid"));
        return new JSONObject().put("msg", "Bound");
    }

    private static boolean isPrivate(String key) {
        return java.util.Arrays.asList(PRIVATE).contains(key);
    }

    /** The share of the profile filled in, in percent (the server's "profileprogress"). */
    static String profileProgress(JSONObject user) {
        String[] fields = {"username", "gender", "age", "sightml", "pic", "interest", "occupation", "bloodtype", "audiourl"};
        int filled = user.optJSONArray("albumlist") != null && user.optJSONArray("albumlist").length() > 0 ? 1 : 0;
        for (String field : fields) {
            if (!user.optString(field).isEmpty()) {
                filled++;
            }
        }
        return String.valueOf(filled * 100 / (fields.length + 1));
    }

    static JSONObject publicProfile(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        for (String field : PRIVATE) {
            copy.remove(field);
        }
        return copy;
    }

    /** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* Added for the dynamic detail screens (see DynamicApi). */

    /** {list: page "page" (10 a page) of the comments of post "doid"}. */
    public static JSONObject commentslist(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject post = DynamicApi.visiblePost(req);
            if (post == null) {
                return Req.fail(1, "This post was deleted");
            }
            JSONArray all = HomeApi.post(post, req.uid()).getJSONArray("docomment");
            int page = Math.max(1, FriendApi.parseInt(req.param("page")));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(all.length(), page * 10); i++) {
                list.put(all.get(i));
            }
            return new JSONObject().put("list", list);
        }
    }

    /** Deletes the caller's own post "doid" with its comments, likes and marks. */
    public static JSONObject delcomments(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject post = Store.find("dynamics", "doid", req.param("doid"));
            if (post == null || !me.equals(post.optString("uid"))) {
                return Req.fail(1, "Only your own posts can be deleted");
            }
            for (String list : new String[] {"dynamics", "comments", "dynamic_supports", "dynamic_collects"}) {
                JSONArray records = Store.list(list);
                for (int i = records.length() - 1; i >= 0; i--) {
                    if (post.optString("doid").equals(records.getJSONObject(i).optString("doid"))) {
                        records.remove(i);
                    }
                }
            }
            return new JSONObject().put("msg", "Deleted");
        }
    }
}
