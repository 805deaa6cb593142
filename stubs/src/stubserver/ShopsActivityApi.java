/*
 * Part of the stand-in server (see StubServer): the "shops_activity" service, activities that shops
 * hold. From the seed (stubs/seed/nearby.json): "shop_activities" {id, title, message, shopid,
 * shopname, address, telephone, category, dateline (s), pic, thumb, images, lat, lng}. Applications
 * the app makes are "shop_applies" {id, uid}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShopsActivityApi {

    /** Shop activities nearest first, 10 a page: {data: [{id, title, shopname, address, thumb}]}. */
    public static JSONObject index(Req req) throws JSONException {
        return new JSONObject().put("data", Nearby.page(req, Nearby.nearest(req, Nearby.all("shop_activities")), 10));
    }

    static List<JSONObject> applicants(String id) throws JSONException {
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (JSONObject a : Nearby.all("shop_applies")) {
            JSONObject user = Store.user(a.optString("uid"));
            if (a.optString("id").equals(id) && user != null) {
                people.add(UserApi.publicProfile(user));
            }
        }
        return people;
    }

    /** One activity with "applynum", "apply" (the applicants), "state" (the asker applied: "1") and "fav" (favourited by the asker): {data}. */
    public static JSONObject info(Req req) throws JSONException {
        JSONObject a = Store.find("shop_activities", "id", req.param("id"));
        if (a == null) {
            return Req.fail(1, "No such activity");
        }
        JSONObject data = new JSONObject(a.toString());
        List<JSONObject> people = applicants(req.param("id"));
        data.put("applynum", String.valueOf(people.size())).put("apply", new JSONArray(people.toString()))
                .put("state", Nearby.has("shop_applies", "id", req.param("id"), "uid", String.valueOf(req.uid())) ? "1" : "0")
                .put("fav", ScenesApi.favourite(req, a.optString("shopid"), req.param("id")) ? "1" : "0");
        return new JSONObject().put("data", data);
    }

    /** The asker applies to join, once. */
    public static JSONObject apply(Req req) throws JSONException {
        JSONObject a = Store.find("shop_activities", "id", req.param("id"));
        if (a == null) {
            return Req.fail(1, "No such activity");
        }
        if (Nearby.has("shop_applies", "id", req.param("id"), "uid", String.valueOf(req.uid()))) {
            return Req.fail(1, "You have already applied");
        }
        Store.list("shop_applies").put(new JSONObject().put("id", req.param("id")).put("uid", req.uid()));
        return new JSONObject().put("msg", "Applied");
    }

    /** The applicants, 10 a page: {data: [profile]}. */
    public static JSONObject apply_list(Req req) throws JSONException {
        return new JSONObject().put("data", Nearby.page(req, applicants(req.param("id")), 10));
    }
}
