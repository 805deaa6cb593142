/*
 * Shows the subcategories of one top-level scene category, received as the "data" array of the
 * "scenes"/"secondlist" request. On start it fills the list from a JSON file cached by an earlier
 * successful reply, then schedules a fresh request. Each success overwrites that cache and
 * replaces the list. Picking a row opens DatingSceneListUI with the top-level category, the chosen
 * subcategory id, and the launcher, roaming and scene extras taken from this screen's own intent.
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
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DatingSceneSecondAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.ContactSource;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatingSceneSecondUI extends BaseFragmentActivity implements
		OnRefreshListener, OnItemClickListener, ResponseCallback {
	private ListView listView;
	private DatingSceneSecondAdapter adapter;
	private List items;
	private NetRequest api;
	private ImageView categoryIcon;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Holds the top-level category from the "category" extra, not a subcategory id; it keys both
	 * the request and the cache file name.
	 */
	private int categoryId;

	/**
	 * Values 1 to 4 set a matching icon; 0 or any other value leaves the layout's image as it is.
	 */
	private void setCategoryIcon(int category) {
		switch (category) {
		case 0:
			break;
		case 1:
			categoryIcon.setImageResource(R.drawable.icon_eat);
			break;
		case 2:
			categoryIcon.setImageResource(R.drawable.icon_drink);
			break;
		case 3:
			categoryIcon.setImageResource(R.drawable.icon_play);
			break;
		case 4:
			categoryIcon.setImageResource(R.drawable.icon_happy);
			break;
		}
	}

	/**
	 * There is no busy flag here, so overlapping refreshes each send a request, and each reply
	 * rebuilds the list.
	 */
	final void loadSubcategories() {
		Map map = new HashMap();
		map.put("category", categoryId + "");
		JSONObject params = api.buildParams("scenes", "secondlist",
				NextApplication.currentUser.getToken(), map);
		api.request(params, this);
	}

	@Override
	public void onError(VolleyError error, int rCode, String errMsg) {
		refreshLayout.setRefreshing(false);
		// Network errors are dropped silently; only a null error with a message shows a toast.
		if (error == null) {
			showToast(errMsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Caches the raw reply per category, e.g. category 2 is stored as scenes-secondlist2.json,
		// the same name initData reads back.
		AppUtils.saveJsonCache(response, "scenes-secondlist" + categoryId
				+ ".json");
		JSONArray data = response.optJSONArray("data");
		// Clearing first means the cached rows shown at start are replaced, not duplicated; a
		// missing data array leaves an empty list.
		items.clear();
		for (int i = 0; data != null && i < data.length(); i++) {
			ContactSource info = new ContactSource();
			info = info.fromJson(data.optJSONObject(i));
			items.add(info);
		}

		adapter.setSources(items);
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.dating_scene_second_layout);
	}

	@Override
	protected void initViews() {
		categoryIcon = (ImageView) findViewById(R.id.dating_scene_icon);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);

		setTitleText(getString(R.string.title_dating_scene));
		DatingUtils.getInstance().addActivity(this);
		categoryId = getIntent().getExtras().getInt("category");
		items = new ArrayList();
		// items must exist before the cache is parsed into it and before the adapter is built over
		// it.
		setCategoryIcon(categoryId);
		// show the cached list until the fresh one arrives
		String strJson = AppUtils.readJsonCache("scenes-secondlist"
				+ categoryId + ".json");
		if (!TextUtils.isEmpty(strJson)) {
			try {
				JSONObject response = new JSONObject(strJson);
				JSONArray data = response.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					ContactSource info = new ContactSource();
					info = info.fromJson(data.optJSONObject(i));
					items.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter = new DatingSceneSecondAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// NetRequest is a shared instance; it is assigned before the task is posted so it is ready
		// for any request that task starts.
		api = NetRequest.getInstance();
		new Handler().postDelayed(new RefreshDatingSceneSecondTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		DatingUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ContactSource source = adapter.getSource(position);
		Intent listUi = new Intent(this, DatingSceneListUI.class);
		// These keys match what DatingSceneListUI reads: the top-level category as "category" and
		// the row's id as "categoryid".
		listUi.putExtra("category", categoryId);
		listUi.putExtra("categoryid", source.getId());
		listUi.putExtra("isLauncher", getIntent().getExtras().getString(
				"isLauncher"));
		// Location extras are relayed only when this screen itself was opened in roaming mode.
		boolean isRoam = getIntent().getBooleanExtra("isRoam", false);
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lon = getIntent().getDoubleExtra("lon", 0);
		if (isRoam) {
			listUi.putExtra("isRoam", isRoam);
			listUi.putExtra("lat", lat);
			listUi.putExtra("lon", lon);
		}
		listUi.putExtra("isFromScene",
				getIntent().getBooleanExtra("isFromScene", false));
		startActivity(listUi);
		AppUtils.applyTransition(this, false);
	}

	@Override
	public void onRefresh() {
		loadSubcategories();
	}
}
