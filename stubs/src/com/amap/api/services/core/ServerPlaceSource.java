// Part of the AMap search SDK stand-in (not an SDK class): the PlaceSource in use by default. It asks
// the "places" service of the stand-in server (stubs/src/stubserver/PlacesApi, answering from the
// seed's places) at http://restapi.amap.example/index.php, which stubs/hosts points at this machine.
package com.amap.api.services.core;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class ServerPlaceSource implements PlaceSource {

	static final String URL_TEXT = "http://restapi.amap.example/index.php";

	@Override
	public RegeocodeAddress reverseGeocode(Context context, LatLonPoint point, float radius) throws IOException {
		JSONObject reply = ask("regeocode", new String[] { "lat", "" + point.getLatitude(), "lng", "" + point.getLongitude(),
				"radius", "" + radius });
		JSONObject place = reply.optJSONObject("data");
		return place == null ? null : new RegeocodeAddress(place.optString("address"), place.optString("citycode"));
	}

	@Override
	public List<GeocodeAddress> geocode(Context context, String locationName, String city) throws IOException {
		List<GeocodeAddress> result = new ArrayList<GeocodeAddress>();
		for (PoiItem item : items(ask("geocode", new String[] { "keyword", locationName, "city", city }))) {
			result.add(new GeocodeAddress(item.getLatLonPoint()));
		}
		return result;
	}

	@Override
	public List<PoiItem> searchPoi(Context context, String keyword, String category, String city, LatLonPoint center, int radius)
			throws IOException {
		return items(ask("poi", new String[] { "keyword", keyword, "category", category, "city", city,
				"lat", center != null ? "" + center.getLatitude() : "", "lng", center != null ? "" + center.getLongitude() : "",
				"radius", "" + radius }));
	}

	private static List<PoiItem> items(JSONObject reply) {
		List<PoiItem> result = new ArrayList<PoiItem>();
		JSONArray data = reply.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject p = data.optJSONObject(i);
			result.add(new PoiItem(new LatLonPoint(p.optDouble("lat"), p.optDouble("lng")), p.optString("name"), p.optString("address")));
		}
		return result;
	}

	/** POSTs {service: "places", method, params} and gives the reply; a failed reply is an IOException. */
	private static JSONObject ask(String method, String[] params) throws IOException {
		try {
			JSONObject p = new JSONObject();
			for (int i = 0; i < params.length; i += 2) {
				p.put(params[i], params[i + 1] != null ? params[i + 1] : "");
			}
			String body = "body=" + URLEncoder.encode(new JSONObject().put("service", "places").put("method", method)
					.put("params", p).toString(), "UTF-8");
			HttpURLConnection c = (HttpURLConnection) new URL(URL_TEXT).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JSONObject reply = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
			if (reply.optInt("errcode") != 0) {
				throw new IOException(reply.optString("msg"));
			}
			return reply;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
