// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private final List<GeocodeAddress> addresses;

	public GeocodeResult(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	/** Best match first; empty when nothing matched. */
	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
