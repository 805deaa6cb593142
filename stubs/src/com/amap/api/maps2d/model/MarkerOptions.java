// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model.MarkerOptions): how a new marker looks.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	float anchorU = 0.5f;
	float anchorV = 1f;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(0f);

	/** The point of the icon that sits on the position, as fractions of its width and height. */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
