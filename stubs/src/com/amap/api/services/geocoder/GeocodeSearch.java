// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): geocoding and reverse
// geocoding answered by the PlaceSource in use (PlaceSources), off the main thread, with the reply on it.
// Codes: 0 success, 27 the source could not be reached, 24 the source refused the request.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceSources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** AMap (GCJ-02) coordinates. */
	public static final String AMAP = "autonavi";
	/** GPS (WGS-84) coordinates. */
	public static final String GPS = "gps";

	static final int CODE_OK = 0;
	static final int CODE_INVALID = 24;
	static final int CODE_NETWORK = 27;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			public void run() {
				RegeocodeAddress address = null;
				int code = CODE_OK;
				try {
					address = PlaceSources.get().reverseGeocode(context, query.getPoint(), query.getRadius());
				} catch (IOException e) {
					code = CODE_NETWORK;
				} catch (RuntimeException e) {
					code = CODE_INVALID;
				}
				final RegeocodeResult result = code == CODE_OK ? new RegeocodeResult(address) : null;
				final int rCode = code;
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(result, rCode);
						}
					}
				});
			}
		}, "GeocodeSearch").start();
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Thread(new Runnable() {
			public void run() {
				List<GeocodeAddress> addresses = null;
				int code = CODE_OK;
				try {
					addresses = PlaceSources.get().geocode(context, query.getLocationName(), query.getCity());
				} catch (IOException e) {
					code = CODE_NETWORK;
				} catch (RuntimeException e) {
					code = CODE_INVALID;
				}
				final GeocodeResult result = code == CODE_OK
						? new GeocodeResult(addresses != null ? addresses : new ArrayList<GeocodeAddress>()) : null;
				final int rCode = code;
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onGeocodeSearched(result, rCode);
						}
					}
				});
			}
		}, "GeocodeSearch").start();
	}
}
