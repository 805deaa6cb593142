/*
 * Lets the user pick a location for a custom scene. It centers an AMap 2D map on coordinates
 * passed in the launching intent, reverse-geocodes them to get a starting address and city code,
 * and runs keyword POI searches within 2000 m of that point. Results are listed under a fixed
 * first row for the starting point. Tapping a row makes it the single selected row and moves the
 * second marker and the camera there. The right title button returns the chosen coordinates,
 * address and scene name with result code 10. Searching only works after the reverse geocode has
 * supplied cityCode, and scrolling to the end fetches further pages of the same query.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.SceneAddressAdapter;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.GeoLocation;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for list scrolling and clicks, the search box's editor actions and
 * both asynchronous AMap search callbacks, so every result comes back into this activity's methods
 * on the shared fields below.
 */
public class CustomSceneSelectUI extends BaseFragmentActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		OnEditorActionListener, OnGeocodeSearchListener,
		OnPoiSearchListener {

	private ListView listView = null;
	/**
	 * Backing list shared with SceneAddressAdapter. Index 0 is myLocationItem after onCreate and
	 * after each startSearch, and POI rows are appended after it, so list positions match indexes
	 * here.
	 */
	private ArrayList<GeoLocation> items = new ArrayList<GeoLocation>();
	private RelativeLayout loadingMoreLayout;
	
	private MapView mapView;
	private TextView selectLocationButton = null;
	private AMap aMap;
	/**
	 * Starting coordinates from the intent. They serve as the first marker's position, the
	 * reverse-geocode input, the search-bound center and the select_location target.
	 */
	private LatLonPoint centerPoint;
	/**
	 * Second marker, moved to whichever row is picked, while the first marker stays on
	 * centerPoint.
	 */
	private Marker locationMarker;
	private GeoLocation myLocationItem;
	/**
	 * The selection the right button returns. It starts as the intent coordinates and is
	 * overwritten by the reverse-geocode result and by each row pick.
	 */
	private double latitude, longitude;
	private String address;
	private SceneAddressAdapter adapter;
	
	private String keyword;
	/**
	 * Stays empty until onRegeocodeSearched succeeds, and onEditorAction will not search while it
	 * is empty.
	 */
	private String cityCode = "";
	
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	private PoiResult poiResult; 
	/**
	 * Zero-based page of poiQuery last requested; isLoading keeps loadNextPage from starting
	 * another request until onPoiSearched clears it.
	 */
	private int currentPage = 0;
	private boolean isLoading;
    private RelativeLayout emptyLayout;
	private EditText searchInput = null;
	
	private GeocodeSearch geocodeSearch;
	
	private TextView rightButton;
	
	/**
	 * Title of the picked row, or the placeholder address of myLocationItem; onClick turns that
	 * placeholder into an empty scenename.
	 */
	private String sceneName;

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
	
	/**
	 * Toggles the empty-hint footer together with each of its children.
	 */
	private void setEmptyViewVisible(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < emptyLayout.getChildCount(); i ++) {
                View subView = emptyLayout.getChildAt(i);
                subView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < emptyLayout.getChildCount(); i ++) {
                View subView = emptyLayout.getChildAt(i);
                subView.setVisibility(View.GONE);
            }
        }
    }
	/**
	 * 初始化地图、标记并反查当前位置地址
	 */
	private void initMap() {
		// The null check makes the marker, camera and geocoder setup run once only.
		if (aMap == null) {
			aMap = mapView.getMap();
			// Anchor 0.5, 0.5 centers each icon on its coordinate rather than placing its corner
			// there.
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
			Marker centerMarker = aMap.addMarker(markerOptions);
			centerMarker.setPosition(toLatLng(centerPoint));
			markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_custom));
			locationMarker = aMap.addMarker(markerOptions);
			locationMarker.setPosition(toLatLng(centerPoint));
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(centerPoint), 15));
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			
			// Asks for the address within 200 m of centerPoint; the reply lands in
			// onRegeocodeSearched, which sets cityCode and the starting address.
			RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200F, "autonavi");	
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	/**
	 * Requests the page after currentPage for the current query. Example: with getPageCount() of 3
	 * and currentPage 1, 3 - 1 <= 1 holds, so a no-result toast shows; with currentPage 0 it moves
	 * to page 1 and searches again, and onPoiSearched handles the reply.
	 */
	private void loadNextPage() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		if (poiQuery == null || poiSearch == null) {
			return;
		}
		if (poiResult == null) {
			return;
		}
		if (poiResult == null ||  poiResult.getPageCount() - 1 <= currentPage) {
			ToastHelper.show(this, getResources().getString(R.string.no_result));
			return;
		}
		
		currentPage++;
		poiQuery.setPageNum(currentPage);
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.customscene_layout);
	}

	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.custom_input_search_query);
		selectLocationButton = (TextView) findViewById(R.id.select_location);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		listView = (ListView) findViewById(R.id.refreshListView);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		selectLocationButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initData() {
		// Only shows a warning when the stored location is blank or has no comma; the map still
		// uses the intent coordinates.
		String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
		if (TextUtils.isEmpty(location) || !location.contains(",")) {
			ToastHelper.show(this, getResources().getString(R.string.location_notify));
		}
		
		LinearLayout mapHolder = (LinearLayout) findViewById(R.id.map_bg);
		android.view.ViewGroup.LayoutParams params = mapHolder.getLayoutParams();
		// The map holder is 15/16 of the screen width tall, e.g. 1080 px wide gives 1080 * 15 / 16
		// = 1012 px after integer division.
		int height = getResources().getDisplayMetrics().widthPixels * 15 / 16;
		params.height = height;
		mapHolder.setLayoutParams(params);
		
		AlwaysMarqueeTextView titleTextView = (AlwaysMarqueeTextView) findViewById(R.id.app_title);
		titleTextView.setText(R.string.title_custom_sence);
		
		RelativeLayout appTitle = (RelativeLayout) findViewById(R.id.app_title_rela);
		appTitle.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResources().getString(R.string.ok));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Sends the current selection with result code 10. The placeholder address given to
		// myLocationItem in onCreate goes out as an empty scenename rather than as a name.
		case R.id.app_btn_right:
			Intent intent = new Intent();
			intent.putExtra("lat", latitude);
			intent.putExtra("lon", longitude);
			intent.putExtra("address", address);
			if ("[位置]".equals(sceneName)) {
				intent.putExtra("scenename", "");
			} else {
				intent.putExtra("scenename", sceneName);
			}
			setResult(10, intent);
			AppUtils.applyTransition(this, true);
			break;
		case R.id.select_location:
			// Recenters the camera on the starting point at zoom 15 without changing the
			// selection.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(centerPoint), 15));
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById and listView are used right after super.onCreate, so the content view and
        // list view must already be set by then.
        super.onCreate(savedInstanceState);
		

		mapView = (MapView) findViewById(R.id.map);
		// The map view must receive onCreate before getMap is used in initMap. The other
		// lifecycle calls are forwarded below.
		mapView.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String latitudeString = intent.getStringExtra("lat");
		String longitudeString = intent.getStringExtra("lon");
		
		// When either coordinate is missing, the map, list and footers are not set up.
		if (TextUtils.isEmpty(latitudeString) || TextUtils.isEmpty(longitudeString)) {
			AppUtils.applyTransition(this, true);
		} else {
			// Non-numeric extras make parseDouble throw NumberFormatException.
			latitude = Double.parseDouble(latitudeString);
			longitude = Double.parseDouble(longitudeString);
			
			centerPoint = new LatLonPoint(latitude, longitude);
			
			// Fixed first row for the starting point. It starts flagged visible, i.e. selected,
			// and its name is filled in later by the reverse geocode.
			myLocationItem = new GeoLocation();
			myLocationItem.setLatitude(latitude);
			myLocationItem.setLongitude(longitude);
			myLocationItem.setVisible(true);
			myLocationItem.setAddress("[位置]");
			
			items.add(myLocationItem);
	        
	        // Both footers are added before setAdapter, as older Android versions require.
	        emptyLayout = (RelativeLayout) View.inflate(this, R.layout.include_empty_view2, null);
	        ImageView emptyImageView = (ImageView) emptyLayout.findViewById(R.id.empty_like_icon);
	        emptyImageView.setVisibility(View.GONE);
	        TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.empty_text);
	        emptyTextView.setText(getResources().getString(R.string.custom_scene_search));
	        // Footers sit after all item rows, so their click positions are at or past
	        // items.size() and onItemClick skips them.
	        listView.addFooterView(emptyLayout);
	        setEmptyViewVisible(true);
	        
	        loadingMoreLayout = (RelativeLayout) View.inflate(this, R.layout.loading_more_layout, null);
			listView.addFooterView(loadingMoreLayout);
			setLoadingVisible(false);
			
			adapter = new SceneAddressAdapter(this, items);
			listView.setAdapter(adapter);
			
			initMap();
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The unspecified action is what the Enter key sends. Actions that arrive
		// without a KeyEvent are ignored. Returns false in every case, so the editor's default
		// handling still runs.
		if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
				&& event != null) {
			// A blank keyword or a missing cityCode returns without searching or showing the
			// loading footer.
			keyword = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}
			if (TextUtils.isEmpty(cityCode)) {
				return false;
			}
			AppUtils.hideKeyboard(this);
			setLoadingVisible(true);
			startSearch();
		}
		return false;
	}
	
    /**
	 * 首次搜索初始化
	 */
	private void startSearch() {
		// Resets the list to the starting-point row and requests page 0 of a new query, 10 results
		// per page, for keyword in cityCode, bounded to 2000 m around centerPoint.
		setEmptyViewVisible(false);
		items.clear();
		items.add(0, myLocationItem);
		// Set here so a scroll to the end can't trigger loadNextPage before this first page has
		// arrived.
		isLoading = true;
		currentPage = 0;
		// A new Query is built each time, and onPoiSearched ignores results whose query does not
		// equal the current poiQuery.
		poiQuery = new PoiSearch.Query(keyword, "", cityCode);
		poiQuery.setPageSize(10);
		poiQuery.setPageNum(currentPage);
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 2000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// The loading footer stays on while later pages exist. With 3 pages, page 0 gives 2 > 0
		// and shows it; page 2 gives 2 > 2, false, and hides it.
		isLoading = false;
		if (result != null) {
			if (result.getPageCount() - 1 > currentPage) {
				setLoadingVisible(true);
			} else {
				setLoadingVisible(false);
			}
		} else {
			setLoadingVisible(false);
		}
		
		
		// Only rcode 0 adds rows; 27 shows the network-error toast, and other codes just refresh
		// the list.
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						for (int i = 0; i < poiItems.size(); i++) {
							PoiItem item = poiItems.get(i);
							GeoLocation geoLocation = new GeoLocation();
							// The POI title goes into the address field and the snippet into name;
							// onItemClick reads them back in the same crossed way.
							geoLocation.setAddress(item.getTitle());
							geoLocation.setName(item.getSnippet());
							geoLocation.setLatitude(item.getLatLonPoint().getLatitude());
							geoLocation.setLongitude(item.getLatLonPoint().getLongitude());
							items.add(geoLocation);
						}
					} else {
						ToastHelper.show(this, getResources().getString(R.string.no_result));
					}
				}
			} else {
				ToastHelper.show(this, getResources().getString(R.string.no_result));
			}
		} else if (rcode == 27) {
			ToastHelper.show(this, getResources().getString(R.string.error_network));
		}
		
		// Runs for every reply, errors included, so the adapter always reflects items after
		// startSearch cleared it.
		adapter.setItems(items);
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		// Footer rows fall at or past items.size() and are ignored.
		if (position < items.size()) {
			GeoLocation item = items.get(position);
			// Only an unselected row acts. It becomes the single visible row, and the loop below
			// clears the flag on every other row.
			if (!item.isVisible()) {
				item.setVisible(true);
				address = item.getName();
				sceneName = item.getAddress();
				latitude = item.getLatitude();
				longitude = item.getLongitude();
				LatLonPoint point = new LatLonPoint(item.getLatitude(), item.getLongitude());
				locationMarker.setPosition(toLatLng(point));
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(point), 15));
				for (int i = 0; i < items.size(); i ++) {
					GeoLocation gl = (GeoLocation) items.get(i);
					if (i != position) {
						gl.setVisible(false);
					}
				}
				this.adapter.setItems(items);
			}
		}
	}

	/**
	 * 显示进度条
	 */
	public void setLoadingVisible(boolean show) {
        // Only the children change visibility; the footer itself stays attached to the list.
        if (show) {
            for (int i = 0; i < loadingMoreLayout.getChildCount(); i ++) {
                View subView = loadingMoreLayout.getChildAt(i);
                subView.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < loadingMoreLayout.getChildCount(); i ++) {
                View subView = loadingMoreLayout.getChildAt(i);
                subView.setVisibility(View.GONE);
            }
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires whenever the last adapter position, footers included, is on screen. onScroll is
		// called often, so loadNextPage's isLoading check keeps requests from stacking.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadNextPage();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On rCode 0 with a formatted address, it stores the city code and names the
		// starting-point row. address and sceneName take that row's values, so the right button
		// returns them even if the user never picks a row.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				cityCode = result.getRegeocodeAddress().getCityCode();
				myLocationItem.setName(result.getRegeocodeAddress().getFormatAddress());
				address = myLocationItem.getName();
				sceneName = myLocationItem.getAddress();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
}
