// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.UiSettings): which controls the map view shows.
package com.amap.api.maps2d;

public final class UiSettings {
	private final Runnable redraw;
	private boolean zoomControlsEnabled = true;

	UiSettings(Runnable redraw) {
		this.redraw = redraw;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		redraw.run();
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
