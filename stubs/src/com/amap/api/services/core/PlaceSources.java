// Part of the AMap search SDK stand-in (not an SDK class): the PlaceSource that the searches ask; by default
// the stand-in server's places (ServerPlaceSource).
package com.amap.api.services.core;

public final class PlaceSources {
	private static volatile PlaceSource source = new ServerPlaceSource();

	private PlaceSources() {
	}

	public static PlaceSource get() {
		return source;
	}

	/** Replaces the source for all later searches; null restores the stand-in server's source. */
	public static void set(PlaceSource newSource) {
		source = newSource != null ? newSource : new ServerPlaceSource();
	}
}
