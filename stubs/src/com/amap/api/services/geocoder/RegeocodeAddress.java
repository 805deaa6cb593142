// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress): the address found
// for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String cityCode;

	/** cityCode is what a later PoiSearch.Query takes as its city. */
	public RegeocodeAddress(String formatAddress, String cityCode) {
		this.formatAddress = formatAddress;
		this.cityCode = cityCode;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCityCode() {
		return cityCode;
	}
}
