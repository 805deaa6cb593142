// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.AMap): the map model behind a MapView - camera,
// markers, listeners - with a Web-Mercator projection between points and view pixels.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	/** Supplies the view drawn above a marker whose info window is shown; null asks for the next choice. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 18f;
	private static final double TILE_SIZE = 256;

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings;
	/** Beijing at zoom 10 until the app moves the camera, as the real map starts. */
	private LatLng target = new LatLng(39.90923, 116.397428);
	private float zoom = 10f;
	private OnMapLongClickListener longClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	AMap(MapView view) {
		this.view = view;
		this.uiSettings = new UiSettings(new Runnable() {
			public void run() {
				AMap.this.view.invalidate();
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker[] holder = new Marker[1];
		Marker marker = new Marker(options, new Runnable() {
			public void run() {
				onMarkerChanged(holder[0]);
			}
		});
		holder[0] = marker;
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/** Moves the view at once; the stand-in does not animate. */
	public void animateCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		view.invalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
		view.invalidate();
	}

	// ---- used by MapView ----

	/** Only one info window is open at a time: showing one closes the others. */
	private void onMarkerChanged(Marker changed) {
		if (changed != null && changed.isInfoWindowShown()) {
			for (Marker m : markers) {
				if (m != changed && m.isInfoWindowShown()) {
					m.hideInfoWindow();
				}
			}
		}
		view.invalidate();
	}

	List<Marker> markers() {
		return markers;
	}

	LatLng target() {
		return target;
	}

	float zoom() {
		return zoom;
	}

	void setCamera(LatLng newTarget, float newZoom) {
		target = newTarget;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		view.invalidate();
	}

	OnMapLongClickListener longClickListener() {
		return longClickListener;
	}

	InfoWindowAdapter infoWindowAdapter() {
		return infoWindowAdapter;
	}

	void clear() {
		markers.clear();
		view.invalidate();
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180.0) / 360.0 * size;
	}

	private static double worldY(double latitude, double size) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	/** View pixel of a point, for a view of the given size centred on the camera target. */
	float[] toScreen(LatLng point, int width, int height) {
		double size = worldSize();
		double x = worldX(point.longitude, size) - worldX(target.longitude, size) + width / 2.0;
		double y = worldY(point.latitude, size) - worldY(target.latitude, size) + height / 2.0;
		return new float[] { (float) x, (float) y };
	}

	/** The point under a view pixel. */
	LatLng fromScreen(float x, float y, int width, int height) {
		double size = worldSize();
		double wx = worldX(target.longitude, size) + x - width / 2.0;
		double wy = worldY(target.latitude, size) + y - height / 2.0;
		double longitude = wx / size * 360.0 - 180.0;
		double n = Math.PI - 2.0 * Math.PI * wy / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}
}
