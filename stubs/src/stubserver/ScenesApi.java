/*
 * Part of the stand-in server (see StubServer): the "scenes" service, places to meet. From the seed
 * (stubs/seed/nearby.json): "scene_categories" {id, name, category (1 eat, 2 drink, 3 play, 4 fun)},
 * "shops" {shop_id, category, categoryid, name, address, price, telephone, rating, recommended, pic,
 * thumb, lat, lng}, "deals" {groupon_id, shop_id, intro, price, regular_price, groupon_num, pic,
 * address, notice}, "shop_comments" {shop_id, ...}. Favourites the app sets are "favourites"
 * {uid, shop_id, category, tid}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScenesApi {

    static JSONArray categories(String category) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : Nearby.all("scene_categories")) {
            if (category.equals(c.optString("category"))) {
                out.put(new JSONObject().put("id", c.optInt("id")).put("name", c.optString("name")));
            }
        }
        return out;
    }

    /** The subcategories of "category": {data: [{id, name}]}. */
    public static JSONObject secondlist(Req req) throws JSONException {
        return new JSONObject().put("data", categories(req.param("category")));
    }

    /** The subcategories of all four categories: {data: {c_1..c_4: [{id, name}]}}. */
    public static JSONObject second_all(Req req) throws JSONException {
        JSONObject all = new JSONObject();
        for (int c = 1; c <= 4; c++) {
            all.put("c_" + c, categories(String.valueOf(c)));
        }
        return new JSONObject().put("data", all);
    }

    static boolean favourite(Req req, String shopId, String tid) {
        for (JSONObject f : Nearby.all("favourites")) {
            if (f.optString("uid").equals(req.uid()) && f.optString("shop_id").equals(shopId)
                    && f.optString("tid").equals(tid)) {
                return true;
            }
        }
        return false;
    }

    /** Shops of a category and subcategory ("categoryid"; 0 any), whose name holds "keyword" when given, each with its deals count "groupon_num"; nearest first, 10 a page. */
    public static JSONObject merchantlist(Req req) throws JSONException {
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject shop : Nearby.nearest(req, Nearby.all("shops"))) {
            if (shop.optString("category").equals(req.param("category"))
                    && (req.params.optInt("categoryid") == 0 || req.param("categoryid").equals(shop.optString("categoryid")))
                    && shop.optString("name").toLowerCase().contains(req.param("keyword").toLowerCase())) {
                shops.add(shop.put("groupon_num", deals(shop.optString("shop_id")).size()));
            }
        }
        return new JSONObject().put("shop_list", Nearby.page(req, shops, 10));
    }

    static List<JSONObject> deals(String shopId) {
        List<JSONObject> deals = new ArrayList<JSONObject>();
        for (JSONObject d : Nearby.all("deals")) {
            if (d.optString("shop_id").equals(shopId)) {
                deals.add(d);
            }
        }
        return deals;
    }

    /** A shop with "fav", its first "groupon_num" deals (2 if it asks 0 or none) as "events" and its "comments": {shop_info}. */
    public static JSONObject merchantinfo(Req req) throws JSONException {
        JSONObject shop = Store.find("shops", "shop_id", req.param("shop_id"));
        if (shop == null) {
            return Req.fail(1, "No such shop");
        }
        List<JSONObject> near = new ArrayList<JSONObject>();
        near.add(shop);
        List<JSONObject> located = Nearby.nearest(req, near);
        JSONObject info = located.isEmpty() ? new JSONObject(shop.toString()) : located.get(0);
        info.put("fav", favourite(req, req.param("shop_id"), "") ? 1 : 0);
        JSONArray events = new JSONArray();
        List<JSONObject> deals = deals(req.param("shop_id"));
        int count = req.params.optInt("groupon_num") > 0 ? req.params.optInt("groupon_num") : 2;
        for (int i = 0; i < deals.size() && i < count; i++) {
            events.put(deals.get(i));
        }
        info.put("groupon_num", deals.size()).put("events", events);
        JSONArray comments = new JSONArray();
        for (JSONObject c : Nearby.all("shop_comments")) {
            if (c.optString("shop_id").equals(req.param("shop_id"))) {
                comments.put(c);
            }
        }
        info.put("comment_num", comments.length()).put("comments", comments);
        return new JSONObject().put("shop_info", info);
    }

    /** Favourites a shop (or, with "tid", a shop activity). */
    public static JSONObject collect(Req req) throws JSONException {
        if (Store.find("shops", "shop_id", req.param("shop_id")) == null && req.param("tid").isEmpty()) {
            return Req.fail(1, "No such shop");
        }
        if (favourite(req, req.param("shop_id"), req.param("tid"))) {
            return Req.fail(1, "Already in your favourites");
        }
        Store.list("favourites").put(new JSONObject().put("uid", req.uid()).put("shop_id", req.param("shop_id"))
                .put("category", req.param("category")).put("tid", req.param("tid")));
        return new JSONObject().put("msg", "Added to favourites");
    }

    /** Takes a shop (or shop activity) out of the favourites. */
    public static JSONObject discollect(Req req) throws JSONException {
        JSONArray favs = Store.list("favourites");
        for (int i = favs.length() - 1; i >= 0; i--) {
            JSONObject f = favs.getJSONObject(i);
            if (f.optString("uid").equals(req.uid()) && f.optString("shop_id").equals(req.param("shop_id"))
                    && f.optString("tid").equals(req.param("tid"))) {
                favs.remove(i);
            }
        }
        return new JSONObject().put("msg", "Removed from favourites");
    }

    /** The asking user's favourite shops, newest first, 10 a page: {data: [shops]}. */
    public static JSONObject collectList(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        java.util.List<JSONObject> shops = new java.util.ArrayList<JSONObject>();
        JSONArray favs = Store.list("favourites");
        for (int i = favs.length() - 1; i >= 0; i--) {
            JSONObject f = favs.getJSONObject(i);
            JSONObject shop = Store.find("shops", "shop_id", f.optString("shop_id"));
            if (f.optString("uid").equals(req.uid()) && f.optString("tid").isEmpty() && shop != null) {
                shops.add(shop);
            }
        }
        return new JSONObject().put("data", Nearby.page(req, shops, 10));
    }

    /** A shop's deals, 10 a page: {events}. */
    public static JSONObject moredeals(Req req) throws JSONException {
        return new JSONObject().put("events", Nearby.page(req, deals(req.param("shop_id")), 10));
    }

    /** One deal: {events: deal}. */
    public static JSONObject goodsinfo(Req req) throws JSONException {
        for (JSONObject d : deals(req.param("shop_id"))) {
            if (d.optString("groupon_id").equals(req.param("groupon_id"))) {
                return new JSONObject().put("events", d);
            }
        }
        return Req.fail(1, "No such deal");
    }
}
