/*
 * Lets the user pick a group address from nearby points of interest shown on a 2D map and in a
 * list. onCreate reads the stored "lat,lng" location, centres the map there and starts a reverse
 * geocode whose callback stores the city code. A search typed into the input then runs a paged POI
 * search within 2000 m of that point, and scrolling to the list bottom fetches further pages.
 * Tapping a row selects it, moves the custom marker and records its coordinates and names, which
 * the right button returns to the caller or forwards to GroupInfoEditUI. isSearching, pageIndex,
 * poiQuery and poiResult are shared by the search start, the paging trigger and the result
 * callback.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.SceneAddressAdapter;
import com.lorbevex.nextapp.model.GeoLocation;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupAddressSelected extends BaseFragmentActivity implements OnScrollListener, OnItemClickListener, OnEditorActionListener, OnGeocodeSearchListener, OnPoiSearchListener{

	private ListView listView = null;
	/**
	 * Backing list shared with the adapter; a new search clears it and each result page appends to
	 * it.
	 */
	private ArrayList<GeoLocation> poiItems = new ArrayList<GeoLocation>();
	/**
	 * Start at the stored location and are overwritten by the tapped row's coordinates; both are
	 * sent back as the "lat" and "lng" extras.
	 */
	private double latitude,longitude;
	private String address;
	private TextView selectLocationButton = null;
	private MapView mapView;
	private AMap map;
	/**
	 * User's stored location; it is the search centre and the target of the locate button, and it
	 * is never moved by row taps.
	 */
	private LatLonPoint centerPoint;
	private GeocodeSearch geocodeSearch;
	/**
	 * Marker that follows the selected row, unlike the fixed marker placed at centerPoint in
	 * initMap.
	 */
	private Marker centerMarker;
	/**
	 * Guards paging so that scroll events do not start overlapping page requests; onPoiSearched
	 * clears it.
	 */
	private boolean isSearching;
	private RelativeLayout loadingMoreLayout;
	private RelativeLayout emptyView;
	private SceneAddressAdapter adapter;
	/**
	 * Sent unchanged as the "addresstype" extra unless code outside this class changes it.
	 */
	String addressType = "写字楼";
	private EditText searchInput;
	private TextView rightButton;
	/**
	 * Empty until onRegeocodeSearched fills it; while empty, onEditorAction refuses to search.
	 */
	private String cityCode = "";
	/**
	 * Read from the "modifyAddress" intent extra; it decides whether the right button returns a
	 * result or opens the next screen.
	 */
	private boolean isModifyAddress;
	RadioGroup tabGroup;

	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(),
				latLonPoint.getLongitude());
	}
	
	final void styleTab(RadioButton radioButton, boolean pressed)
	{
		// Pressed tabs get the title and tab colours; all others get the grey letter and separator
		// colours.
		if (pressed) {
			radioButton.setTextColor(getResources().getColor(R.color.black_title));
			radioButton.setBackgroundColor(getResources().getColor(R.color.group_tab_bg1));
		} else {
			radioButton.setTextColor(getResources().getColor(R.color.gray_letter_index));
			radioButton.setBackgroundColor(getResources().getColor(R.color.gray_sep_bg));
		}
	}
	
	/**
	 * The empty view is a list footer, so its children are toggled as well as the view itself.
	 */
	private void setEmptyViewVisible(boolean visible)
	{
		if (visible) {
			emptyView.setVisibility(View.VISIBLE);
			for (int i = 0; i < emptyView.getChildCount(); i++) {
				emptyView.getChildAt(i).setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
			for (int i = 0; i < emptyView.getChildCount(); i++) {
				emptyView.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	private void initMap() {
		// The null check makes initMap run its setup once, even if it is called again.
		if (map == null) {
			map = mapView.getMap();
			Marker marker = map
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.location)));
			// This first marker stays at the stored location as a reference point; centerMarker
			// starts at the same spot but moves on selection.
			marker.setPosition(toLatLng(centerPoint));
			centerMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_custom)));
			centerMarker.setPosition(toLatLng(centerPoint));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(centerPoint), 15));

			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// Reverse geocodes within 200 m of the centre; the result is needed only for its city
			// code.
			RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, "autonavi");
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	private void loadNextPoiPage() {
		if (!isSearching) {
			isSearching = true;
			// Does nothing until a first search has produced poiResult, so scrolling before any
			// search is ignored.
			if (poiQuery != null && poiSearch != null && poiResult != null) {
				// Example: with 3 result pages and pageIndex 1, 2 > 1 loads page 2; at pageIndex 2
				// the test fails and no request is made.
				if (poiResult != null
						&& poiResult.getPageCount() - 1 > pageIndex) {
					pageIndex++;
					poiQuery.setPageNum(pageIndex);
					poiSearch.searchPOIAsyn();
				}
			}
		}
	}

	String searchQuery;
	private PoiSearch.Query poiQuery;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	/**
	 * Starts a fresh search from page 0, dropping earlier rows; the stored poiQuery lets
	 * onPoiSearched ignore results from older queries.
	 */
	final void startPoiSearch() {
		setEmptyViewVisible(false);
		poiItems.clear();
		isSearching = true;
		pageIndex = 0;
		poiQuery = new PoiSearch.Query(searchQuery,
				"", cityCode);
		// Pages of 10 are fetched one at a time; loadNextPoiPage advances the page number on this
		// same query and search object.
		poiQuery.setPageSize(10);
		poiQuery.setPageNum(pageIndex);
		poiSearch = new PoiSearch(this, poiQuery);
		// 构造 PoiSearch 对象，并设置监听
		// 设置搜索区域为以centerPoint为圆心，其周围2000米范围
		poiSearch.setBound(new SearchBound(centerPoint, 2000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步POI搜索
	}

	/**
	 * Unlike setEmptyViewVisible, this toggles only the children, so the footer itself stays in
	 * the list.
	 */
	public void setLoadingMoreVisible(boolean visible)
	{
		if (visible) {
			for (int i = 0; i < loadingMoreLayout.getChildCount(); i++) {
				loadingMoreLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}			
		} else {
			for (int i = 0; i < loadingMoreLayout.getChildCount(); i++) {
				loadingMoreLayout.getChildAt(i).setVisibility(View.GONE);
			}			
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_group_address_select);
	}

	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.custom_input_search_query);
		selectLocationButton = (TextView) findViewById(R.id.select_location);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		listView = (ListView) findViewById(R.id.refreshListView);
		tabGroup = (RadioGroup) findViewById(R.id.group_rg);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		selectLocationButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		tabGroup.setOnCheckedChangeListener(new GroupAddressCheckedListener(GroupAddressSelected.this));
	}

	@Override
	protected void initData() {
		// Defaults to false, which is the path through GroupInfoEditUI.
		isModifyAddress = getIntent().getBooleanExtra("modifyAddress", false);
		
		String location = PrefsHelper.getString(NextApplication.appContext,
				"userinfo", "location");
		// The toast only warns; onCreate has already fallen back to 0,0 coordinates for a missing
		// or malformed location.
		if (TextUtils.isEmpty(location) || !location.contains(",")) {
			ToastHelper.show(this, getResources()
					.getString(R.string.location_notify));
		}
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.map_bg);
		LayoutParams mapParams = linearLayout.getLayoutParams();
		// Map height is three quarters of the screen width; for example, 1080 px wide gives an 810
		// px tall map.
		mapParams.height =getResources().getDisplayMetrics().widthPixels * 3 / 4;
		linearLayout.setLayoutParams(mapParams);
		((AlwaysMarqueeTextView)findViewById(R.id.app_title)).setText(R.string.title_group_address_selected);
		((RelativeLayout)findViewById(R.id.app_title_rela)).setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		
		if (isModifyAddress) {
			rightButton.setText(getResources().getString(R.string.finish));
		} else {
			rightButton.setText(getResources().getString(R.string.next));
		}
		
		// Runs GroupAddressDefaultCheckRunnable one second after setup.
		new Handler().postDelayed(new GroupAddressDefaultCheckRunnable(GroupAddressSelected.this), 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 8080 from GroupInfoEditUI, launched with request 8080, is passed on so the caller
		// also learns the flow finished.
		if (resultCode == 8080&&requestCode== resultCode) {
			setResult(8080);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			Intent intent = new Intent();
			// sceneName is set only by tapping a row, so this blocks continuing before a place is
			// chosen.
			if (TextUtils.isEmpty(sceneName)) {
				ToastHelper.show(GroupAddressSelected.this, "亲，给群选个地址吧！！！");
			} else {
				intent.putExtra("lat", latitude);
				intent.putExtra("lng", longitude);
				intent.putExtra("address", address);
				intent.putExtra("scenename", sceneName);
				intent.putExtra("addresstype", addressType);
				if (isModifyAddress) {
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					intent.setClass(GroupAddressSelected.this, GroupInfoEditUI.class);
					// Request code 8080 pairs with the check in onActivityResult.
					startActivityForResult(intent, 8080);
					AppUtils.applyTransition(this, false);
				}
			}
			break;
		case R.id.select_location:
			// Re-centres on the stored location at zoom 15 without changing the current selection.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(centerPoint), 15));
	        break;
		default:
			break;
		}
	}

	String sceneName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map view must receive onCreate with the saved state before initMap asks it for a
		// map.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		String location = PrefsHelper.getString(NextApplication.appContext,
				"userinfo", "location");
		// Without a usable stored location, the map and search centre fall back to 0,0.
		String lat="0", lng="0";
		if (!TextUtils.isEmpty(location) && location.contains(",")) {
			// Only the first two comma-separated parts are used, as latitude then longitude.
			String[] arrs = location.split(",");
			lat = arrs[0];
			lng=arrs[1];
		}
		latitude = Double.parseDouble(lat);
		longitude = Double.parseDouble(lng);
		centerPoint = new LatLonPoint(latitude, longitude);
		
		emptyView = (RelativeLayout) View.inflate(this,
				R.layout.include_empty_view2, null);
		((ImageView)emptyView.findViewById(R.id.empty_like_icon)).setVisibility(View.GONE);
		((TextView)emptyView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.custom_scene_search));
		// Footers sit after the data rows, so list positions below poiItems.size() map directly to
		// items.
		listView.addFooterView(emptyView);
		setEmptyViewVisible(true);

		loadingMoreLayout = (RelativeLayout) View.inflate(this,
				R.layout.loading_more_layout, null);
		listView.addFooterView(loadingMoreLayout);
		setLoadingMoreVisible(false);
		
		// The adapter shares poiItems, so later changes reach it through setItems or
		// notifyDataSetChanged.
		adapter = new SceneAddressAdapter(this, poiItems);
		listView.setAdapter(adapter);
		// Needs centerPoint, so it must come after the location is parsed.
		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isSend = actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| actionId == EditorInfo.IME_ACTION_SEARCH;
		// Searches only on an unspecified or search action carrying a key event, and only once the
		// city code is known.
		if (isSend && event != null) {
			searchQuery = searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(cityCode)) {
				AppUtils.hideKeyboard(this);
				setLoadingMoreVisible(true);
				startPoiSearch();
			}
		}
		// Returning false leaves the action to the default handling as well.
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result,
			int rCode) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps on the footer rows fall outside poiItems and are ignored.
		if (position < poiItems.size()) {
			GeoLocation geo = poiItems.get(position);
			// The visible flag marks the selected row; tapping the row that is already selected
			// does nothing.
			if(!geo.isVisible()){
				geo.setVisible(true);
				// The snippet goes to address and the title to sceneName, matching how
				// onPoiSearched fills GeoLocation.
				address = geo.getName();
				sceneName = geo.getAddress();
				latitude = geo.getLatitude();
				longitude = geo.getLongitude();
				// 坐标转换
				LatLonPoint latLonPoint = new LatLonPoint(geo.getLatitude(), geo.getLongitude());
				centerMarker.setPosition(toLatLng(latLonPoint));
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(latLonPoint), 15));
				// Clears the flag on every other row so that only one row stays selected.
				for (int i = 0; i < poiItems.size(); i++) {
					if(i != position){
						poiItems.get(i).setVisible(false);
					}
				}
				adapter.setItems(poiItems);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
	private int pageIndex = 0;
	private PoiResult poiResult;
	@Override
	public void onPoiSearched(PoiResult poiResult, int resultCode) {
		// Cleared first so that the next scroll to the bottom can request another page, whatever
		// this result was.
		isSearching = false;
		if (poiResult != null) {
			// Shows the loading footer only while pages remain beyond the current pageIndex.
			if (poiResult.getPageCount() - 1 > pageIndex) {
				setLoadingMoreVisible(true);
			} else {
				setLoadingMoreVisible(false);
			}
		} else {
			setLoadingMoreVisible(false);
		}
		if (resultCode == 0) {
			if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
				// Drops results that belong to an older query replaced by a newer startPoiSearch.
				if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条
					this.poiResult = poiResult;
					// 取得当前页的poiitem数据
					List<PoiItem> newItems = this.poiResult.getPois();
					if (newItems != null && newItems.size()>0) {
						for (int i = 0; i < newItems.size(); i++) {
							PoiItem item = newItems.get(i);
							// Titles containing either character in the class are skipped; for
							// example, a title with an opening parenthesis is not listed.
							Pattern p = Pattern.compile("[座\\(]");
							Matcher m = p.matcher(item.getTitle());
							if (!m.find()) {
								GeoLocation location = new GeoLocation();
								location.setEnabled(true);
								location.setAddress(item.getTitle());
								location.setName(item.getSnippet());
								location.setLatitude(item.getLatLonPoint()
										.getLatitude());
								location.setLongitude(item.getLatLonPoint()
										.getLongitude());
								poiItems.add(location);
							}
						}
					} else {
						// A page with no POIs shows no-result and adds nothing.
						ToastHelper.show(GroupAddressSelected.this, getResources().getString(R.string.no_result));
					}
				}
			} else {
				ToastHelper.show(GroupAddressSelected.this, getResources().getString(R.string.no_result));
			}
		} else if (resultCode == 27) {
			// Result code 27 shows the network-error toast; other non-zero codes show nothing.
			ToastHelper.show(GroupAddressSelected.this, getResources().getString(R.string.error_network));
		}
		// Refreshed even on failure, so the list cleared by startPoiSearch shows as empty.
		adapter.setItems(poiItems);
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A failed or address-less reverse geocode leaves cityCode empty, which keeps search
		// disabled.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				cityCode = address.getCityCode();
				adapter.notifyDataSetChanged();
			}
		}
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

	/**
	 * Fires on every scroll update; isSearching inside loadNextPoiPage stops repeated requests.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚到最后一行
		if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
			// Last position equals count minus one once the final row, a footer, is visible; for
			// example, 10 items plus 2 footers gives count 12 and position 11.
			loadNextPoiPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}
}
