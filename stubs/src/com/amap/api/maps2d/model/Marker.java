// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model.Marker): a marker on the map. Each change
// asks the owning map to redraw.
package com.amap.api.maps2d.model;

public final class Marker {
	private final Runnable redraw;
	private LatLng position;
	private String title;
	private float anchorU;
	private float anchorV;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	/** Made by the map's addMarker; redraw is called after every change. */
	public Marker(MarkerOptions options, Runnable redraw) {
		this.redraw = redraw;
		this.anchorU = options.anchorU;
		this.anchorV = options.anchorV;
		this.icon = options.icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		redraw.run();
	}

	/** Null until a position is set; the map does not draw such a marker. */
	public LatLng getPosition() {
		return position;
	}

	public void setTitle(String title) {
		this.title = title;
		redraw.run();
	}

	public String getTitle() {
		return title;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		redraw.run();
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** Shows the info window above the marker (the map hides the window of any other marker). */
	public void showInfoWindow() {
		infoWindowShown = true;
		redraw.run();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		redraw.run();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
