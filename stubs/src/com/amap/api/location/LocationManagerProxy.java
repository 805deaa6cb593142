// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy): location updates
// from Android's LocationManager. The provider "lbs" (AMap's mixed network location) means every enabled
// network and GPS provider; any other name is an Android provider. Fixes reach the listener as
// AMapLocation on the main thread, starting with the last known fix when there is one.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	/** AMap's name for its mixed network location provider. */
	static final String AMAP_NETWORK = "lbs";

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> forwarders = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		List<String> providers = new ArrayList<String>();
		if (AMAP_NETWORK.equals(provider)) {
			for (String p : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (locationManager.isProviderEnabled(p)) {
					providers.add(p);
				}
			}
		} else if (locationManager.isProviderEnabled(provider)) {
			providers.add(provider);
		}
		if (providers.isEmpty()) {
			listener.onProviderDisabled(provider);
			return;
		}
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}
		};
		Location last = null;
		try {
			for (String p : providers) {
				locationManager.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
				Location known = locationManager.getLastKnownLocation(p);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			}
		} catch (SecurityException e) {
			// Location permission not granted: the same as location being switched off.
			locationManager.removeUpdates(forwarder);
			listener.onProviderDisabled(provider);
			return;
		}
		forwarders.put(listener, forwarder);
		if (last != null) {
			listener.onLocationChanged(new AMapLocation(last));
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	/** Stops every update this proxy started (the SDK spells it so). */
	public void destory() {
		for (LocationListener forwarder : forwarders.values()) {
			locationManager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}
}
