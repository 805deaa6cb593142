// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress address;

	public RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	/** Null when nothing was found at the point. */
	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
