/*
 * Shows a paged list of shops for one scene category and subcategory, fetched with the
 * "scenes"/"merchantlist" request. initData reads the category, the subcategory and optional
 * roaming coordinates from the launching intent, then schedules the first load. Pull-to-refresh
 * reloads page 1 and reaching the end of the list asks for the next page; both go through
 * loadShops. Replies arrive in onSuccess or onError, and both clear the shared loading flag that
 * stops a second request from starting while one is pending. Tapping a row or the search button
 * opens the next screen and forwards the category and location extras.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DatingSceneAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatingSceneListUI extends BaseFragmentActivity implements
		OnRefreshListener, OnItemClickListener, LoadMoreListener,
		ResponseCallback {
	private LoadMoreListView listView;
	private DatingSceneAdapter adapter;
	private List shops;
	private NetRequest api;
	private ImageView searchButton;

	/**
	 * Set by loadShops and cleared by both response callbacks; while it is true, further refresh
	 * or load-more calls are dropped rather than queued.
	 */
	private boolean loading = false;

	/**
	 * Last page actually received; requestPage holds the page asked for until its reply arrives,
	 * so a failed request leaves page unchanged. E.g. with page 2, a load-more asks for 3; on
	 * error page stays 2, and the next load-more asks for 3 again.
	 */
	private int page = 1;
	private int requestPage = 1;
	SwipeRefreshLayout refreshLayout;
	/**
	 * When true, requests carry lat and lon from the intent instead of the plain parameter set,
	 * and all three values are passed on to the screens opened from here.
	 */
	private boolean isRoam;
	private double lat;
	private double lon;

	int category;
	int categoryId;
	private boolean isFromScene;

	final void loadShops(int page, int category, int categoryId, String keyword) {
		// Calls that arrive while a request is outstanding return without doing anything.
		if (!loading) {
			loading = true;
			String location = PrefsHelper.getString(
					NextApplication.appContext, "userinfo", "location");
			// A missing or comma-less stored location only shows a notice; the request is still
			// sent.
			if (TextUtils.isEmpty(location) || !location.contains(",")) {
				ToastHelper.show(DatingSceneListUI.this, getResources()
						.getString(R.string.location_notify));
			}
			requestPage = page;
			Map map = new HashMap();
			map.put("page", page + "");
			map.put("category", category + "");
			map.put("categoryid", categoryId + "");
			map.put("keyWord", keyword);
			JSONObject params;
			// Roaming picks the builder that takes explicit coordinates; otherwise buildParams
			// gets the same action and map.
			if (isRoam) {
				params = api.buildLocatedParams("scenes", "merchantlist",
						NextApplication.currentUser.getToken(), map, lat, lon);
			} else {
				params = api.buildParams("scenes", "merchantlist",
						NextApplication.currentUser.getToken(), map);
			}
			api.request(params, this);
		}
	}

	@Override
	public void onError(VolleyError error, int rCode, String errMsg) {
		loading = false;
		refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			showToast(errMsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The requested page is committed only once it has arrived; a reply for page 1 replaces
		// the list, and any later page appends to it.
		page = requestPage;
		if (page == 1) {
			shops.clear();
		}
		JSONArray items = response.optJSONArray("shop_list");
		// A reply without shop_list adds nothing, but it still refreshes the adapter and clears
		// the loading state.
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				ShopDetail info = new ShopDetail();
				info = info.fromJson(items.optJSONObject(i));
				shops.add(info);
			}
		}
		adapter.setScenes(shops);
		loading = false;
		refreshLayout.setRefreshing(false);
		// a page with at least 10 entries allows loading more
		if (items != null && items.length() >= 10) {
			listView.setLoading(true);
		} else {
			// Fewer than 10 items, e.g. 7, or no shop_list at all, land here.
			listView.setLoading(false);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.invite_list_layout);
	}

	@Override
	protected void initViews() {
		searchButton = (ImageView) findViewById(R.id.detail_set);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);

		DatingUtils.getInstance().addActivity(this);
		findViewById(R.id.app_btn_right).setVisibility(View.GONE);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.drawable.icon_search);
		setTitleText(getString(R.string.title_dating_scene));
		api = NetRequest.getInstance();
		// Both ids come from the intent's extras bundle, which must be present; getInt yields 0
		// for a missing key.
		category = getIntent().getExtras().getInt("category");
		categoryId = getIntent().getExtras().getInt("categoryid");
		shops = new ArrayList();
		adapter = new DatingSceneAdapter(this, shops, false);
		listView.setAdapter(adapter);

		isRoam = getIntent().getBooleanExtra("isRoam", false);
		lat = getIntent().getDoubleExtra("lat", 0);
		lon = getIntent().getDoubleExtra("lon", 0);
		isFromScene = getIntent().getBooleanExtra("isFromScene", false);

		// The first load is deferred by half a second through the posted task instead of running
		// inline.
		new Handler().postDelayed(new RefreshDatingSceneTask(this), 500);
	}

	@Override
	public void onLoadMore() {
		// The keyword is always empty from this screen; the next page number is computed from the
		// last page received.
		loadShops(page + 1, category, categoryId, "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_set:
			Intent searchUI = new Intent(this, DatingSearchUI.class);
			searchUI.putExtra("category", category);
			searchUI.putExtra("categoryid", categoryId);
			// Coordinates are forwarded only in roaming mode; otherwise those extras are left out.
			if (isRoam) {
				searchUI.putExtra("isRoam", isRoam);
				searchUI.putExtra("lat", lat);
				searchUI.putExtra("lon", lon);
			}
			searchUI.putExtra("isLauncher", getIntent().getExtras().getString(
					"isLauncher"));
			searchUI.putExtra("isFromScene", isFromScene);
			startActivity(searchUI);
			AppUtils.applyTransition(this, false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Deregisters from the set DatingUtils keeps, pairing with the addActivity call in
		// initData.
		DatingUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes shops directly, so the adapter's rows must match this list
		// one-to-one. The chosen shop is also stored on the shared DatingUtils instance before the
		// detail screen opens.
		ShopDetail shop = (ShopDetail) shops.get(position);
		DatingUtils.getInstance().setEventInfo(shop);
		Intent detailUi = new Intent(DatingSceneListUI.this,
				ShopDetailUI.class);
		detailUi.putExtra("category", category);
		detailUi.putExtra("shop_id", shop.getShopId());
		detailUi.putExtra("shop_thumb", shop.getPic());
		detailUi.putExtra("shop_price", shop.getPrice());
		detailUi.putExtra("shop_address", shop.getAddress());
		detailUi.putExtra("shop_name", shop.getName());
		detailUi.putExtra("isLauncher", getIntent().getExtras().getString(
				"isLauncher"));
		if (isRoam) {
			detailUi.putExtra("isRoam", isRoam);
			detailUi.putExtra("lat", lat);
			detailUi.putExtra("lon", lon);
		}
		detailUi.putExtra("isFromScene", isFromScene);
		startActivity(detailUi);
		AppUtils.applyTransition(this, false);
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1, which clears the list when the reply arrives.
		loadShops(1, category, categoryId, "");
	}
}
