// Part of the AMap search SDK stand-in (not an SDK class): where GeocodeSearch and PoiSearch get their
// answers. PlaceSources holds the source in use: by default the stand-in server's places
// (ServerPlaceSource); PlaceSources.set plugs in another.
package com.amap.api.services.core;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.util.List;

public interface PlaceSource {
	// context is the one the search was made with.

	/** The address at or near point (within radius metres), or null when there is none. */
	RegeocodeAddress reverseGeocode(Context context, LatLonPoint point, float radius) throws IOException;

	/** Places whose name or address matches locationName, limited to city when it is not empty. */
	List<GeocodeAddress> geocode(Context context, String locationName, String city) throws IOException;

	/**
	 * Every place matching keyword (and category when not empty) in city (when not empty), nearest
	 * first; when center is not null, only those within radius metres of it. The search pages the list.
	 */
	List<PoiItem> searchPoi(Context context, String keyword, String category, String city, LatLonPoint center, int radius) throws IOException;
}
