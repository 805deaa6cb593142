// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model.BitmapDescriptor): the picture of a marker,
// either a drawable resource or a default pin of a given hue.
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	/** 0 when the marker is a default pin. */
	final int resourceId;
	final float hue;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}

	/** The decoded resource, or null for a default pin (drawn by the map in the colour of getHue). */
	public Bitmap getBitmap(Context context) {
		if (bitmap == null && resourceId != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		}
		return bitmap;
	}

	public float getHue() {
		return hue;
	}
}
