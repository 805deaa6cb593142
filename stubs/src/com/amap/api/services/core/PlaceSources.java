// Part of the AMap search SDK stand-in (not an SDK class): the PlaceSource that the searches ask.
package com.amap.api.services.core;

public final class PlaceSources {
	private static volatile PlaceSource source = new AndroidGeocoderSource();

	private PlaceSources() {
	}

	public static PlaceSource get() {
		return source;
	}

	/** Replaces the source for all later searches; null restores the Android Geocoder source. */
	public static void set(PlaceSource newSource) {
		source = newSource != null ? newSource : new AndroidGeocoderSource();
	}
}
