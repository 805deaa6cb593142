// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.CameraUpdate): a change of the map's view.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
	/** Null keeps the current centre. */
	final LatLng target;
	/** NaN keeps the current zoom. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
