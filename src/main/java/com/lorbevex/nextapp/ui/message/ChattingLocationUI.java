/*
 * Hosts an AMap map centred on a latitude and longitude passed as string extras, in one of two
 * modes chosen by the "isRoam" extra. Without that extra, a default marker is placed on the point
 * at zoom 15. With it, a roam marker starts at the last saved roam point, or at the passed point
 * if none is saved. The user moves the marker by long-pressing, by picking a city (forward
 * geocode) or by resetting to the passed point. Each move starts a reverse geocode whose answer
 * becomes the marker title, and the new point is stored under "roamlat" and "roamlon" in the
 * "userinfo" preferences.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMapLongClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.city.SelectCityUI;
import com.lorbevex.nextapp.roam.RoamUI;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.evnolor.custom.AlwaysMarqueeTextView;

public class ChattingLocationUI extends BaseFragmentActivity implements InfoWindowAdapter, OnMapLongClickListener, OnGeocodeSearchListener {
	
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	
	private Marker marker;
	
	private TextView selectCityView;
	private TextView selectRoamView;
	private TextView selectLocationView;
	private ImageView detailSetView;
	
	/**
	 * The point passed in the intent, used as the user's own position.
	 */
	private LatLonPoint currentLocation;
	/**
	 * The chosen roam point; null until it is restored from preferences or set by the user.
	 */
	private LatLonPoint roamLocation;
	
	private RelativeLayout roamLayout;
	
	private GeocodeSearch geocodeSearch;
	
	/**
	 * Converts the geocoding service's LatLonPoint into the map package's LatLng, which the marker
	 * and camera calls take.
	 */
	public static LatLng toLatLng(LatLonPoint point){
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
	
	private void setupMap(){
		// The null check makes setup run once per map. It needs currentLocation already set and,
		// in roam mode, the views found in initViews.
		if(aMap == null){
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			if(uiSettings != null){
				uiSettings.setZoomControlsEnabled(false);
			}
			// Roam mode shows the title bar and roam controls and turns on long-press selection.
			if(getIntent().getBooleanExtra("isRoam", false)){
				findViewById(R.id.app_title_rela).setVisibility(View.VISIBLE);
				((AlwaysMarqueeTextView)findViewById(R.id.app_title)).setText(R.string.title_selectcity);
				detailSetView.setVisibility(View.VISIBLE);
				roamLayout.setVisibility(View.VISIBLE);
				aMap.setOnMapLongClickListener(this);
				aMap.setInfoWindowAdapter(this);
				MarkerOptions options = new MarkerOptions();
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.roam_location));
				marker = aMap.addMarker(options);
				// An anchor of 0.5, 0.5 centres the icon on the coordinate.
				marker.setAnchor(0.5f, 0.5f);
				if(roamLocation != null){
					marker.setPosition(toLatLng(roamLocation));
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(roamLocation), 15));
				} else {
					marker.setPosition(toLatLng(currentLocation));
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(currentLocation), 15));
				}
				// Only this branch creates geocodeSearch; the geocoding calls in onActivityResult,
				// onClick, onGeocodeSearched and onMapLongClick all use it.
				geocodeSearch = new GeocodeSearch(this);
				geocodeSearch.setOnGeocodeSearchListener(this);
				
				// Starts a reverse geocode, with radius 200, of whichever point the marker starts
				// on. The reply arrives in onRegeocodeSearched and sets the marker title.
				RegeocodeQuery query;
				if(roamLocation != null){
					query = new RegeocodeQuery(roamLocation, 200, GeocodeSearch.AMAP);
				} else {
					query = new RegeocodeQuery(currentLocation, 200, GeocodeSearch.AMAP);
				}
				geocodeSearch.getFromLocationAsyn(query);
			} else {
				// Non-roam mode places a default marker with hue 0 at the passed point and
				// registers no map listeners, so the map is display only.
				marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(0)));
				marker.setPosition(toLatLng(currentLocation));
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(currentLocation), 15));
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.chatting_location_layout);
	}
	
	@Override
	protected void initViews() {
		roamLayout = (RelativeLayout) findViewById(R.id.map_roam);
		selectCityView = (TextView) findViewById(R.id.select_city);
		selectRoamView = (TextView) findViewById(R.id.select_roam);
		selectLocationView = (TextView) findViewById(R.id.select_location);
		detailSetView = (ImageView) findViewById(R.id.detail_set);
	}

	@Override
	protected void initListeners() {
		selectCityView.setOnClickListener(this);
		selectRoamView.setOnClickListener(this);
		selectLocationView.setOnClickListener(this);
		detailSetView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		detailSetView.setImageResource(R.drawable.icon_search);
	}
	
	/**
	 * Both adapter methods return null, so the map draws its default info window holding the
	 * marker title.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A result code of 100 with a "city" extra is handled as a chosen city: the name is
		// forward geocoded, and the answer lands in onGeocodeSearched. Other result codes only
		// reach the superclass.
		if (resultCode == 100) {
			String city = data.getStringExtra("city");
			if(city != null){
				GeocodeQuery query = new GeocodeQuery(city, "");
				geocodeSearch.getFromLocationNameAsyn(query);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The search icon and the city label both open the city picker with request code 0; the
		// request code is not checked when the result comes back.
		case R.id.detail_set:
		case R.id.select_city:
			Intent cityIntent = new Intent(this, SelectCityUI.class);
			startActivityForResult(cityIntent, 0);
			AppUtils.applyTransition(this, false);
			break;
		// Passes the roam point, or the passed point when none is set, plus the current marker
		// title as "address" once a title has been resolved.
		case R.id.select_roam:
			Intent roamIntent = new Intent(this, RoamUI.class);
			if(roamLocation == null){
				roamIntent.putExtra("lat", currentLocation.getLatitude());
				roamIntent.putExtra("lon", currentLocation.getLongitude());
			} else {
				roamIntent.putExtra("lat", roamLocation.getLatitude());
				roamIntent.putExtra("lon", roamLocation.getLongitude());
			}
			if(marker.getTitle() != null){
				roamIntent.putExtra("address", marker.getTitle());
			}
			startActivity(roamIntent);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.select_location:
			// Resets roam to the passed point. roamLocation now refers to the same object as
			// currentLocation, and the reverse geocode and saved preferences follow from it.
			roamLocation = currentLocation;
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(currentLocation), 15));
			marker.setPosition(toLatLng(currentLocation));
			RegeocodeQuery query = new RegeocodeQuery(currentLocation, 200, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
			// Coordinates are stored as decimal strings, so 39.9 becomes "39.9", and onCreate
			// parses them back with Double.parseDouble.
			PrefsHelper.putString(this, "userinfo", "roamlat", roamLocation.getLatitude() + "");
			PrefsHelper.putString(this, "userinfo", "roamlon", roamLocation.getLongitude() + "");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById here relies on the layout being in place once super.onCreate returns.
		// MapView.onCreate has to receive the saved state before the map is used.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		
		// Only warns when the stored location is empty or has no comma; the screen still uses the
		// coordinates from the intent.
		String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
        if (TextUtils.isEmpty(location) || !location.contains(",")) {
        	ToastHelper.show(this, getResources().getString(R.string.location_notify));
        }
        
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        String lat = getIntent().getExtras().getString("lat");
        String lon = getIntent().getExtras().getString("lon");
		// Missing coordinates end setup early: the transition runs, currentLocation stays null and
		// setupMap is never called.
		if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)){
			AppUtils.applyTransition(this, true);
			return;
		}
        // In roam mode a previously saved roam point is restored when both strings are non-empty.
        // A non-numeric value here or in lat and lon throws NumberFormatException.
        if(getIntent().getBooleanExtra("isRoam", false)){
        	String roamlat = PrefsHelper.getString(this, "userinfo", "roamlat");
        	String roamlon = PrefsHelper.getString(this, "userinfo", "roamlon");
        	if(!TextUtils.isEmpty(roamlat) && !TextUtils.isEmpty(roamlon)){
        		roamLocation = new LatLonPoint(Double.parseDouble(roamlat), Double.parseDouble(roamlon));
        	}
        }
		currentLocation = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
		setupMap();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// An rCode of 0 is treated as success; any other code shows a network-error toast.
		if(rCode == 0){
			if(result != null && result.getGeocodeAddressList() != null
	                   && result.getGeocodeAddressList().size() > 0){
				// Only the first match is used. It becomes the roam point, the camera and marker
				// move to it, a reverse geocode refreshes the title and the point is saved.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				roamLocation = new LatLonPoint(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(roamLocation), 15));
				marker.setPosition(toLatLng(roamLocation));
				RegeocodeQuery query = new RegeocodeQuery(roamLocation, 200, GeocodeSearch.AMAP);
				geocodeSearch.getFromLocationAsyn(query);
				PrefsHelper.putString(this, "userinfo", "roamlat", roamLocation.getLatitude() + "");
				PrefsHelper.putString(this, "userinfo", "roamlon", roamLocation.getLongitude() + "");
			} else {
				ToastHelper.show(this, getResources().getString(R.string.no_result));
			}
		} else {
			ToastHelper.show(this, getResources().getString(R.string.error_network));
		}
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// Unlike the city and reset paths, a long press moves the marker without moving the
		// camera.
		roamLocation = new LatLonPoint(latLng.latitude, latLng.longitude);
		marker.setPosition(toLatLng(roamLocation));
		RegeocodeQuery query = new RegeocodeQuery(roamLocation, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
		PrefsHelper.putString(this, "userinfo", "roamlat", roamLocation.getLatitude() + "");
		PrefsHelper.putString(this, "userinfo", "roamlon", roamLocation.getLongitude() + "");
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Every branch sets a title and shows the info window. The title is the formatted address
		// when that is non-empty, and the generic unknown string otherwise, including on failure
		// codes.
		if(rCode == 0){
			if(result != null && result.getRegeocodeAddress() != null
	                   && result.getRegeocodeAddress().getFormatAddress() != null){
				if(!TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())){
					marker.setTitle(result.getRegeocodeAddress().getFormatAddress());
					marker.showInfoWindow();
				} else {
					marker.setTitle(getResources().getString(R.string.unknow));
					marker.showInfoWindow();
				}
			} else {
				marker.setTitle(getResources().getString(R.string.unknow));
				marker.showInfoWindow();
			}
		} else {
			marker.setTitle(getResources().getString(R.string.unknow));
			marker.showInfoWindow();
		}
	}

}
