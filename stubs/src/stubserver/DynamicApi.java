/*
 * Part of the stand-in server (see StubServer): the "dynamic" service, posts to the user's own feed
 * ("dynamics" records {doid, uid, message, dateline, images, readperm, extend}).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicApi {

    /** Multipart: a shared event, activity or shop (content: its title, message, url, idtype, readperm; img[..]) as a post: {doid, image}. */
    public static JSONObject share(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            String thumb = "";
            for (String name : req.files.keySet()) {
                thumb = Store.saveFile("share.jpg", req.files.get(name));
            }
            int doid = Nearby.nextId("dynamics", "doid", 9001);
            JSONObject extend = new JSONObject().put("content", req.param("content")).put("type", req.params.optInt("idtype"))
                    .put("thumb", thumb).put("url", req.param("url"));
            Store.list("dynamics").put(new JSONObject().put("doid", doid).put("uid", me).put("message", req.param("message"))
                    .put("dateline", System.currentTimeMillis() / 1000).put("images", new JSONArray())
                    .put("readperm", req.param("readperm")).put("extend", extend));
            return new JSONObject().put("doid", String.valueOf(doid)).put("image", thumb).put("msg", "Shared");
        }
    }

    /*
     * The user's own posts (added for the social circle jobs): create_dynamic, likes
     * ("dynamic_supports" {uid, doid, dateline}), marks ("dynamic_collects" {uid, doid, dateline}),
     * comments (UserApi.comments; "comments" {discuss_id, doid, reply_id, uid, message, dateline}),
     * and the reads of one post, one user's posts, the likers and the marked posts.
     */

    /** Multipart: content, readperm and the photos img[..]: {doid, imageList: [{picid, pic, thumb}]}. */
    public static JSONObject create_dynamic(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONArray images = new JSONArray();
            java.util.List<String> names = new java.util.ArrayList<String>(req.files.keySet());
            java.util.Collections.sort(names);
            for (String name : names) {
                images.put(Store.photo(images.length() + 1, req.files.get(name)));
            }
            if (req.param("content").trim().isEmpty() && images.length() == 0) {
                return Req.fail(1, "Say something first");
            }
            int doid = Nearby.nextId("dynamics", "doid", 9001);
            Store.list("dynamics").put(new JSONObject().put("doid", doid).put("uid", me).put("message", req.param("content"))
                    .put("dateline", System.currentTimeMillis() / 1000).put("images", images)
                    .put("readperm", req.param("readperm")));
            return new JSONObject().put("doid", String.valueOf(doid)).put("imageList", images).put("msg", "Posted");
        }
    }

    /** The post "doid" when the caller may see it, else null. */
    static JSONObject visiblePost(Req req) {
        JSONObject post = Store.find("dynamics", "doid", req.param("doid"));
        return post != null && (SocialApi.visible(post, req.uid()) || SocialApi.mutualFriend(post, req.uid()) != null) ? post : null;
    }

    /** Adds (or with add false removes) the caller's record {uid, doid} in list. */
    private static JSONObject mark(Req req, String list, boolean add, String done) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject post = visiblePost(req);
            if (post == null) {
                return Req.fail(1, "This post was deleted");
            }
            String doid = post.optString("doid");
            boolean had = HomeApi.has(list, me, doid);
            if (add && !had) {
                Store.list(list).put(new JSONObject().put("uid", me).put("doid", doid)
                        .put("dateline", System.currentTimeMillis() / 1000));
                if ("dynamic_supports".equals(list)) {
                    notifyAuthor(post, me, 3, "", "");
                }
            }
            JSONArray records = Store.list(list);
            for (int i = records.length() - 1; i >= 0 && !add; i--) {
                JSONObject r = records.getJSONObject(i);
                if (me.equals(r.optString("uid")) && doid.equals(r.optString("doid"))) {
                    records.remove(i);
                }
            }
            return new JSONObject().put("msg", done);
        }
    }

    /**
     * The chat notice (system message type 19) of a like (kind 3), comment (1) or reply (2) by uid to
     * the post's author, unless the author is uid.
     */
    static void notifyAuthor(JSONObject post, String uid, int kind, String comment, String replyName) throws JSONException {
        JSONObject user = Store.user(uid);
        String author = post.optString("uid");
        if (user == null || author.equals(uid)) {
            return;
        }
        JSONArray images = post.optJSONArray("images");
        ChatServer.sendSystem(author, new JSONObject().put("type", 19).put("msgtype", kind)
                .put("dynamicid", post.optInt("doid")).put("userid", uid).put("username", user.optString("username"))
                .put("userimage", user.optString("thumb", user.optString("pic"))).put("usergender", user.optString("gender"))
                .put("dynamiccontent", post.optString("message"))
                .put("dynamicimage", images != null && images.length() > 0 ? images.getJSONObject(0).optString("thumb") : "")
                .put("comment", comment).put("replayname", replyName).put("usertype", "1"));
    }

    public static JSONObject support(Req req) throws JSONException {
        return mark(req, "dynamic_supports", true, "Liked");
    }

    public static JSONObject cancel_support(Req req) throws JSONException {
        return mark(req, "dynamic_supports", false, "Like taken back");
    }

    public static JSONObject collect(Req req) throws JSONException {
        return mark(req, "dynamic_collects", true, "Saved to my marks");
    }

    public static JSONObject discollect(Req req) throws JSONException {
        return mark(req, "dynamic_collects", false, "Removed from my marks");
    }

    /** Deletes the caller's comment "discuss_id" (or a comment on the caller's own post). */
    public static JSONObject del_comments(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject comment = Store.find("comments", "discuss_id", req.param("discuss_id"));
            JSONObject post = comment == null ? null : Store.find("dynamics", "doid", comment.optString("doid"));
            if (comment == null) {
                return Req.fail(1, "This comment was deleted");
            }
            if (!me.equals(comment.optString("uid")) && (post == null || !me.equals(post.optString("uid")))) {
                return Req.fail(1, "Only your own comments can be deleted");
            }
            FriendApi.remove(Store.list("comments"), comment);
            return new JSONObject().put("msg", "Deleted");
        }
    }

    /** {dynamicinfo: post, list: its comments, support_list: its likers}. */
    public static JSONObject dynamic_info(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject post = visiblePost(req);
            if (post == null) {
                return Req.fail(1, "This post was deleted");
            }
            JSONObject info = HomeApi.post(post, req.uid());
            return new JSONObject().put("dynamicinfo", info).put("list", info.optJSONArray("docomment"))
                    .put("support_list", info.optJSONArray("support_list"));
        }
    }

    /** {list: page "page" of the posts of user "uid" that the caller may see, user: uid's profile}. */
    public static JSONObject dynamic_list(Req req) throws JSONException {
        String me = req.uid();
        JSONObject owner = Store.user(req.param("uid"));
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        if (owner == null) {
            return Req.fail(1, "No such user");
        }
        int page = Math.max(1, FriendApi.parseInt(req.param("page")));
        JSONArray list = new JSONArray();
        synchronized (Store.class) {
            java.util.List<JSONObject> posts = new java.util.ArrayList<JSONObject>();
            for (JSONObject post : HomeApi.newestFirst(Store.list("dynamics"))) {
                if (owner.optString("uid").equals(post.optString("uid")) && SocialApi.visible(post, me)) {
                    posts.add(post);
                }
            }
            for (int i = (page - 1) * HomeApi.PAGE_SIZE; i < Math.min(posts.size(), page * HomeApi.PAGE_SIZE); i++) {
                list.put(HomeApi.post(posts.get(i), me));
            }
            return new JSONObject().put("list", list).put("user", FriendApi.profile(owner, me));
        }
    }

    /** {data: the likers of "doid" (profiles with the like's dateline)}. */
    public static JSONObject support_list(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            JSONObject post = visiblePost(req);
            if (post == null) {
                return Req.fail(1, "This post was deleted");
            }
            return new JSONObject().put("data", HomeApi.post(post, req.uid()).optJSONArray("support_list"));
        }
    }

    /** {data: page "page" of the posts the caller marked, newest mark first}. */
    public static JSONObject collect_list(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        int page = Math.max(1, FriendApi.parseInt(req.param("page")));
        JSONArray data = new JSONArray();
        synchronized (Store.class) {
            java.util.List<JSONObject> posts = new java.util.ArrayList<JSONObject>();
            for (JSONObject mark : HomeApi.newestFirst(Store.list("dynamic_collects"))) {
                JSONObject post = Store.find("dynamics", "doid", mark.optString("doid"));
                if (me.equals(mark.optString("uid")) && post != null && SocialApi.visible(post, me)) {
                    posts.add(post);
                }
            }
            for (int i = (page - 1) * HomeApi.PAGE_SIZE; i < Math.min(posts.size(), page * HomeApi.PAGE_SIZE); i++) {
                data.put(HomeApi.post(posts.get(i), me));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** A report of a post: kept in "dynamic_reports" {uid, doid, dateline}. */
    public static JSONObject report(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        synchronized (Store.class) {
            if (visiblePost(req) == null) {
                return Req.fail(1, "This post was deleted");
            }
            Store.list("dynamic_reports").put(new JSONObject().put("uid", req.uid()).put("doid", req.param("doid"))
                    .put("dateline", System.currentTimeMillis() / 1000));
        }
        return new JSONObject().put("msg", "Reported");
    }
}
