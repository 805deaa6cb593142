// Part of the AMap search SDK stand-in (not an SDK class): the default PlaceSource, backed by
// android.location.Geocoder. Without a geocoder on the device every call fails with an IOException, which
// the searches report as a network error.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class AndroidGeocoderSource implements PlaceSource {

	private static final int MAX_RESULTS = 50;
	private static final double METRES_PER_DEGREE = 111320.0;

	private Geocoder geocoder(Context context) throws IOException {
		if (!Geocoder.isPresent()) {
			throw new IOException("no geocoder on this device");
		}
		return new Geocoder(context, Locale.getDefault());
	}

	@Override
	public RegeocodeAddress reverseGeocode(Context context, LatLonPoint point, float radius) throws IOException {
		List<Address> found = geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
		if (found == null || found.isEmpty()) {
			return null;
		}
		Address a = found.get(0);
		return new RegeocodeAddress(addressText(a), a.getLocality());
	}

	@Override
	public List<GeocodeAddress> geocode(Context context, String locationName, String city) throws IOException {
		String name = city == null || city.length() == 0 ? locationName : city + " " + locationName;
		List<Address> found = geocoder(context).getFromLocationName(name, MAX_RESULTS);
		List<GeocodeAddress> result = new ArrayList<GeocodeAddress>();
		if (found != null) {
			for (Address a : found) {
				if (a.hasLatitude() && a.hasLongitude()) {
					result.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
				}
			}
		}
		return result;
	}

	@Override
	public List<PoiItem> searchPoi(Context context, String keyword, String category, String city, final LatLonPoint center, int radius) throws IOException {
		String name = keyword;
		if (category != null && category.length() > 0) {
			name = name + " " + category;
		}
		if (city != null && city.length() > 0) {
			name = city + " " + name;
		}
		List<Address> found;
		if (center != null) {
			double dLat = radius / METRES_PER_DEGREE;
			double dLon = radius / (METRES_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude()))));
			found = geocoder(context).getFromLocationName(name, MAX_RESULTS, center.getLatitude() - dLat, center.getLongitude() - dLon,
					center.getLatitude() + dLat, center.getLongitude() + dLon);
		} else {
			found = geocoder(context).getFromLocationName(name, MAX_RESULTS);
		}
		List<PoiItem> result = new ArrayList<PoiItem>();
		if (found != null) {
			for (Address a : found) {
				if (!a.hasLatitude() || !a.hasLongitude()) {
					continue;
				}
				LatLonPoint p = new LatLonPoint(a.getLatitude(), a.getLongitude());
				if (center != null && distance(center, p) > radius) {
					continue;
				}
				String title = a.getFeatureName() != null ? a.getFeatureName() : addressText(a);
				result.add(new PoiItem(p, title, addressText(a)));
			}
		}
		if (center != null) {
			Collections.sort(result, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem x, PoiItem y) {
					return Float.compare(distance(center, x.getLatLonPoint()), distance(center, y.getLatLonPoint()));
				}
			});
		}
		return result;
	}

	static float distance(LatLonPoint a, LatLonPoint b) {
		float[] out = new float[1];
		Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), out);
		return out[0];
	}

	private static String addressText(Address a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
			if (a.getAddressLine(i) != null) {
				sb.append(a.getAddressLine(i));
			}
		}
		return sb.toString();
	}
}
