/*
 * Part of the stand-in server (see StubServer): what its nearby answers share - distance from the
 * asker's lat/lng (the app adds them to every request), nearest-first order and pages.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Nearby {

    /** Kilometres between two points (haversine). */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** How far "nearby" reaches, in km. */
    public static final double RANGE_KM = 30;

    /**
     * Copies of the records that have lat/lng within RANGE_KM of the asker, each with "distance" (km, one
     * decimal), nearest first.
     */
    public static List<JSONObject> nearest(Req req, List<JSONObject> records) throws JSONException {
        final double lat = req.params.optDouble("lat", 0);
        final double lng = req.params.optDouble("lng", 0);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (r.has("lat") && r.has("lng")) {
                JSONObject copy = new JSONObject(r.toString());
                double d = km(lat, lng, r.optDouble("lat"), r.optDouble("lng"));
                if (d > RANGE_KM) {
                    continue;
                }
                copy.put("distance", String.format(java.util.Locale.US, "%.1f", d));
                copy.put("km", d);
                out.add(copy);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.optDouble("km"), b.optDouble("km"));
            }
        });
        for (JSONObject r : out) {
            r.remove("km");
        }
        return out;
    }

    /** The records of the list as JSONObjects. */
    public static List<JSONObject> all(String list) {
        JSONArray records = Store.list(list);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            if (records.optJSONObject(i) != null) {
                out.add(records.optJSONObject(i));
            }
        }
        return out;
    }

    /** Page "page" (from 1, param default 1) of size records. */
    public static JSONArray page(Req req, List<JSONObject> records, int size) {
        int page = Math.max(1, req.params.optInt("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < records.size() && i < page * size; i++) {
            out.put(records.get(i));
        }
        return out;
    }

    /** Whether the list holds a record with both field values. */
    public static boolean has(String list, String field1, String value1, String field2, String value2) {
        for (JSONObject r : all(list)) {
            if (r.optString(field1).equals(value1) && r.optString(field2).equals(value2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (value.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public static int nextId(String list, String field, int first) {
        int max = first - 1;
        for (JSONObject r : all(list)) {
            max = Math.max(max, r.optInt(field));
        }
        return max + 1;
    }
}
