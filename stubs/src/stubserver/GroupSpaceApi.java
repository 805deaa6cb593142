/*
 * Part of the stand-in server (see StubServer): the "group_space" service, the feed of a group's
 * members. A post is a "group_posts" record {doid, gid, uid, content, dateline, images: [{picid,
 * pic, thumb}], is_top, praises: [uids], comments: [{discuss_id, uid, message, dateline,
 * reply_uid}], extend}. Posts come with their author's profile, as the app's FeedItem/Dynamic read
 * them.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupSpaceApi {

    /** The group's posts, oldest first. */
    static JSONArray posts(String gid) {
        JSONArray out = new JSONArray();
        JSONArray all = Store.list("group_posts");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("gid").equals(gid)) {
                out.put(all.optJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject post(String doid) {
        return Store.find("group_posts", "doid", doid);
    }

    static JSONObject profile(String uid) throws JSONException {
        JSONObject user = Store.user(uid);
        return user == null ? new JSONObject().put("uid", uid) : UserApi.publicProfile(user);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject comment(JSONObject c) throws JSONException {
        JSONObject out = profile(c.optString("uid"));
        out.put("discuss_id", c.optString("discuss_id")).put("message", c.optString("message"))
                .put("dateline", c.optLong("dateline"));
        if (c.optString("reply_uid").length() > 0) {
            out.put("reply", profile(c.optString("reply_uid")));
        }
        return out;
    }

    /** The post as uid sees it: the author's profile and the post's fields. */
    static JSONObject view(JSONObject post, String uid) throws JSONException {
        JSONObject out = profile(post.optString("uid"));
        JSONArray praises = post.optJSONArray("praises");
        JSONArray supports = new JSONArray();
        boolean praised = false;
        for (int i = 0; i < praises.length(); i++) {
            supports.put(profile(praises.optString(i)));
            praised |= praises.optString(i).equals(uid);
        }
        JSONArray comments = new JSONArray();
        JSONArray all = post.optJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            comments.put(comment(all.getJSONObject(i)));
        }
        out.put("doid", post.optString("doid")).put("gid", post.optString("gid"))
                .put("message", post.optString("content")).put("dateline", post.optLong("dateline"))
                .put("images", post.optJSONArray("images")).put("is_top", post.optInt("is_top"))
                .put("praise", praised ? 1 : 0).put("praisenum", praises.length())
                .put("support_list", supports).put("replynum", all.length()).put("docomment", comments);
        if (post.has("extend")) {
            out.put("extend", post.get("extend"));
        }
        return out;
    }

    /** What a call does with the post "doid", as the signed-in user me. */
    interface PostCall {
        JSONObject on(String me, JSONObject post) throws JSONException;
    }

    /**
     * Runs the call for the signed-in user on the post "doid", refusing an expired login, a deleted
     * post, or a user who is not a member of the post's group.
     */
    static JSONObject onMemberPost(Req req, PostCall call) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject post = post(req.param("doid"));
            if (post == null) {
                return Req.fail(1320404, "This post was deleted");
            }
            JSONObject group = GroupApi.group(post.optString("gid"));
            if (group == null || GroupApi.member(group, me) == null) {
                return Req.fail(1310404, "Only the group's members can see its space");
            }
            return call.on(me, post);
        }
    }

    /** data: page "page" of the group's posts, pinned first, then newest first. */
    public static JSONObject post_list(Req req) throws JSONException {
        final String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject group = GroupApi.group(req.param("gid"));
            if (group == null) {
                return Req.fail(GroupApi.NOT_FOUND, "This group no longer exists");
            }
            if (GroupApi.member(group, me) == null) {
                return Req.fail(1310404, "Only the group's members can see its space");
            }
            JSONArray posts = posts(group.optString("gid"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < posts.length(); i++) {
                list.add(posts.getJSONObject(i));
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    if (a.optInt("is_top") != b.optInt("is_top")) {
                        return b.optInt("is_top") - a.optInt("is_top");
                    }
                    return Long.compare(b.optLong("doid"), a.optLong("doid"));
                }
            });
            List<JSONObject> views = new ArrayList<JSONObject>();
            for (JSONObject post : list) {
                views.add(view(post, me));
            }
            return new JSONObject().put("data", Nearby.page(req, views, 10));
        }
    }

    /** {dynamicinfo, list: the first page of comments, support_list}. */
    public static JSONObject post_info(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> {
            JSONObject view = view(post, me);
            return new JSONObject().put("dynamicinfo", view).put("support_list", view.get("support_list"))
                    .put("list", commentPage(req, post));
        });
    }

    static JSONArray commentPage(Req req, JSONObject post) throws JSONException {
        List<JSONObject> comments = new ArrayList<JSONObject>();
        JSONArray all = post.optJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            comments.add(comment(all.getJSONObject(i)));
        }
        return Nearby.page(req, comments, 10);
    }

    /** {list}: page "page" of the post's comments, oldest first. */
    public static JSONObject comments_list(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> new JSONObject().put("list", commentPage(req, post)));
    }

    /** A comment (message) on doid, in answer to the comment discuss_id when given: {discuss_id}. */
    public static JSONObject reply(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> {
            if (req.param("message").trim().isEmpty()) {
                return Req.fail(1320401, "Say something first");
            }
            String replyUid = "";
            if (req.param("discuss_id").length() > 0) {
                JSONObject to = find(post.getJSONArray("comments"), "discuss_id", req.param("discuss_id"));
                if (to != null) {
                    replyUid = to.optString("uid");
                }
            }
            int id = Nearby.nextId("group_comments", "discuss_id", 1);
            Store.list("group_comments").put(new JSONObject().put("discuss_id", id));
            post.getJSONArray("comments").put(new JSONObject().put("discuss_id", String.valueOf(id)).put("uid", me)
                    .put("message", req.param("message")).put("dateline", now()).put("reply_uid", replyUid));
            return new JSONObject().put("discuss_id", id).put("msg", "Sent");
        });
    }

    static JSONObject find(JSONArray list, String field, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString(field).equals(value)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** click_type 1 likes the post, 0 takes the like back. */
    public static JSONObject click(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> {
            JSONArray praises = post.getJSONArray("praises");
            int at = -1;
            for (int i = 0; i < praises.length(); i++) {
                if (praises.optString(i).equals(me)) {
                    at = i;
                }
            }
            if ("1".equals(req.param("click_type"))) {
                if (at >= 0) {
                    return Req.fail(1320402, "You already like this");
                }
                praises.put(me);
            } else if (at >= 0) {
                praises.remove(at);
            }
            return new JSONObject().put("msg", "OK");
        });
    }

    /** Pins (type 1) or unpins (type 0) a post; the group's owner and managers only. */
    public static JSONObject top(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> {
            int level = GroupApi.level(GroupApi.group(post.optString("gid")), me);
            if (level != 0 && level != 1) {
                return Req.fail(1310411, "Only the owner and managers can pin posts");
            }
            post.put("is_top", "1".equals(req.param("type")) ? 1 : 0);
            return new JSONObject().put("msg", post.optInt("is_top") == 1 ? "Pinned" : "Unpinned");
        });
    }

    /** Its author, the owner or a manager deletes a post. */
    public static JSONObject del_post(Req req) throws JSONException {
        return onMemberPost(req, (me, post) -> {
            int level = GroupApi.level(GroupApi.group(post.optString("gid")), me);
            if (!post.optString("uid").equals(me) && level != 0 && level != 1) {
                return Req.fail(1310411, "You cannot delete this post");
            }
            JSONArray all = Store.list("group_posts");
            for (int i = 0; i < all.length(); i++) {
                if (all.optJSONObject(i) == post) {
                    all.remove(i);
                    break;
                }
            }
            return new JSONObject().put("msg", "Deleted");
        });
    }

    /** Its author, the post's author, the owner or a manager deletes a comment (discuss_id). */
    public static JSONObject del_reply(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONArray all = Store.list("group_posts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject post = all.getJSONObject(i);
                JSONArray comments = post.getJSONArray("comments");
                for (int j = 0; j < comments.length(); j++) {
                    JSONObject c = comments.getJSONObject(j);
                    if (c.optString("discuss_id").equals(req.param("discuss_id"))) {
                        int level = GroupApi.level(GroupApi.group(post.optString("gid")), me);
                        if (!c.optString("uid").equals(me) && !post.optString("uid").equals(me) && level != 0 && level != 1) {
                            return Req.fail(1310411, "You cannot delete this comment");
                        }
                        comments.remove(j);
                        return new JSONObject().put("msg", "Deleted");
                    }
                }
            }
            return Req.fail(1320403, "This comment was deleted");
        }
    }

    /** Multipart: a member's post (content, gid) with its photos (img[..]): {doid, imageList}. */
    public static JSONObject create_post(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject group = GroupApi.group(req.param("gid"));
            if (group == null) {
                return Req.fail(GroupApi.NOT_FOUND, "This group no longer exists");
            }
            if (GroupApi.member(group, me) == null) {
                return Req.fail(1310404, "Only the group's members can post");
            }
            JSONArray images = new JSONArray();
            List<String> names = new ArrayList<String>(req.files.keySet());
            Collections.sort(names);
            for (String name : names) {
                images.put(Store.photo(images.length() + 1, req.files.get(name)));
            }
            if (req.param("content").trim().isEmpty() && images.length() == 0) {
                return Req.fail(1320401, "Say something first");
            }
            return newPost(group, me, req.param("content"), images, null);
        }
    }

    static JSONObject newPost(JSONObject group, String me, String content, JSONArray images, JSONObject extend) throws JSONException {
        String doid = String.valueOf(Nearby.nextId("group_posts", "doid", 1));
        JSONObject post = new JSONObject().put("doid", doid).put("gid", group.optString("gid")).put("uid", me)
                .put("content", content).put("dateline", now()).put("images", images).put("is_top", 0)
                .put("praises", new JSONArray()).put("comments", new JSONArray());
        if (extend != null) {
            post.put("extend", extend);
        }
        Store.list("group_posts").put(post);
        return new JSONObject().put("doid", doid).put("imageList", images).put("msg", "Posted")
                .put("image", images.length() > 0 ? images.getJSONObject(0).optString("pic") : "");
    }

    /** Multipart: a shared event/activity/shop (content, message, url, idtype, id) as a post of gid. */
    public static JSONObject share(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return GroupApi.expired();
        }
        synchronized (Store.class) {
            JSONObject group = GroupApi.group(req.param("gid"));
            if (group == null) {
                return Req.fail(GroupApi.NOT_FOUND, "This group no longer exists");
            }
            if (GroupApi.member(group, me) == null) {
                return Req.fail(1310404, "Only the group's members can post");
            }
            String thumb = "";
            for (String name : req.files.keySet()) {
                thumb = Store.saveFile("share.jpg", req.files.get(name));
            }
            JSONObject extend = new JSONObject().put("content", req.param("content")).put("type", req.params.optInt("idtype"))
                    .put("thumb", thumb).put("url", req.param("url"));
            return newPost(group, me, req.param("message"), new JSONArray(), extend).put("image", thumb);
        }
    }
}
