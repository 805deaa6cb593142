/*
 * Part of the stand-in server (see StubServer): the "places" service that the AMap search stand-in
 * (com.amap.api.services.core.ServerPlaceSource) asks in place of AMap's servers. Places are the
 * "places" records of the seed (stubs/seed/nearby.json): name, address, city, cityname (the city as
 * the app's city list writes it), citycode, lat, lng. A city's name finds its places.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PlacesApi {

    /** The nearest place within "radius" metres of lat/lng, or no data. */
    public static JSONObject regeocode(Req req) throws JSONException {
        List<JSONObject> near = Nearby.nearest(req, Nearby.all("places"));
        JSONObject reply = new JSONObject();
        if (!near.isEmpty() && near.get(0).optDouble("distance") * 1000 <= req.params.optDouble("radius", 1000) + 50) {
            reply.put("data", near.get(0));
        }
        return reply;
    }

    /** Places whose name, address or city holds "keyword", in "city" (name or code) when given. */
    public static JSONObject geocode(Req req) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject place : Nearby.all("places")) {
            if (matches(place, req.param("keyword"), req.param("city"))) {
                out.put(place);
            }
        }
        return new JSONObject().put("data", out);
    }

    /** As geocode, also by "category" when given; with lat/lng only those within "radius" metres, nearest first. */
    public static JSONObject poi(Req req) throws JSONException {
        boolean located = !req.param("lat").isEmpty();
        List<JSONObject> places = located ? Nearby.nearest(req, Nearby.all("places")) : Nearby.all("places");
        JSONArray out = new JSONArray();
        for (JSONObject place : places) {
            if (matches(place, req.param("keyword"), req.param("city"))
                    && (req.param("category").isEmpty() || req.param("category").equals(place.optString("category")))
                    && (!located || place.optDouble("distance") * 1000 <= req.params.optDouble("radius"))) {
                out.put(place);
            }
        }
        return new JSONObject().put("data", out);
    }

    private static boolean matches(JSONObject place, String keyword, String city) {
        return (place.optString("name").contains(keyword) || place.optString("address").contains(keyword)
                || (!keyword.isEmpty() && (keyword.equals(place.optString("city")) || keyword.equals(place.optString("cityname")))))
                && (city.isEmpty() || city.equals(place.optString("city")) || city.equals(place.optString("citycode")));
    }
}
