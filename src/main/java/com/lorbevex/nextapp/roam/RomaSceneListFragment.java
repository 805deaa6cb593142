/*
 * Shows a paged list of shops around a roaming position given in the fragment arguments, filtered
 * by a two-level category picker. On creation it posts a SceneRefreshTask that fetches the whole
 * subcategory table through requestSecondAll. SecondAllCallback then fills categories, picks the
 * first subcategory and calls loadScenes for page 1. Shop pages arrive in onSuccess, which
 * replaces the list on page 1 and appends on later pages, while onLoadMore asks for the page after
 * the last one loaded. The category and subcategory click listeners write category, categoryId and
 * title directly, then reload page 1.
 */
package com.lorbevex.nextapp.roam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DatingSceneAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.nearby.DatingSearchUI;
import com.lorbevex.nextapp.ui.nearby.ShopDetailUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RomaSceneListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener, ResponseCallback {
	private LoadMoreListView listView;
	private DatingSceneAdapter adapter;
	/**
	 * Shop list shared with the adapter; it is cleared in place on page 1 rather than replaced.
	 */
	private List shops;
	private View rootView;
	String title;
	private double lat,lon;
	private String address; 
	/**
	 * Page of the request in flight; it is copied into loadedPage only on success, so a failed
	 * request leaves loadedPage at the last good page.
	 */
	private int requestPage = 1;
	/**
	 * category is the 1-based top category (its index in categories plus one) and categoryId is
	 * the chosen subcategory's id; both are sent with every scene request.
	 */
	int category,categoryId;
	/**
	 * Lets only one scene request run at a time; both onSuccess and onError clear it, otherwise no
	 * further load could start.
	 */
	private boolean loading = false;
	private int loadedPage = 1;
	SwipeRefreshLayout refreshLayout;
	private CategoryListView categoryList;
	CategoryListView subList;
	/**
	 * One ContactSource list per top category, in order; it stays null until SecondAllCallback
	 * succeeds, and several handlers test it for null to choose between fetching categories and
	 * loading shops.
	 */
	List categories;
	LinearLayout categoryBg;
	CategoryAdapter categoryAdapter;
	SubCategoryAdapter subAdapter;
	
	/**
	 * The order of these four names must match the c_1 to c_4 lists in categories, since a row
	 * position indexes both.
	 */
	String[] categoryNames = {"吃","喝","玩","乐 "};

	private void bindViews() {
		rootView.findViewById(R.id.app_title_rela).setVisibility(View.GONE);
		listView = (LoadMoreListView)rootView.findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
		categoryBg = (LinearLayout)rootView.findViewById(R.id.roam_categoryBg);
		categoryList = (CategoryListView)rootView.findViewById(R.id.listView);
		subList = (CategoryListView)rootView.findViewById(R.id.subListView);
	}
	
	/**
	 * A call made while a request is in flight is dropped, not queued; requestPage is set before
	 * sending so onSuccess knows which page arrived.
	 */
	final void loadScenes(int page,int category,int categoryid,String keyWord) {
		if(!loading) {
			loading = true;
			requestPage = page;
			Map params = new HashMap();
			params.put("isroam", "1");
			params.put("page", String.valueOf(page));
			params.put("category", String.valueOf(category));
			params.put("categoryid", String.valueOf(categoryid));
			params.put("keyWord", keyWord);
			JSONObject request = NetRequest.getInstance().buildLocatedParams(
					"scenes", "merchantlist", NextApplication.currentUser.getToken(), params,lat,lon);
			NetRequest.getInstance().request(request, this);
		}
	}
	
	/**
	 * The address header with the search bar is added only when the address argument is non-null,
	 * which shifts shop positions in the list by one.
	 */
	private void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		title = "分类";
		category = 1;
		categoryId = 5;
		shops = new ArrayList();
		lat = this.getArguments().getDouble("lat");
		lon = this.getArguments().getDouble("lon");
		address = this.getArguments().getString("address");
		if(address!=null) {
			View view = View.inflate(getActivity(), R.layout.roam_head_layout, null);
			TextView headerTitle = (TextView)view.findViewById(R.id.roma_header_title);
			view.findViewById(R.id.roam_searchBarContainer).setVisibility(View.VISIBLE);
			headerTitle.setText("当前漫游位置: "+this.getArguments().getString("address"));
			listView.addHeaderView(view);
			view.findViewById(R.id.roam_address_bg).setOnClickListener(this);
			view.findViewById(R.id.roam_searchBarContainer).setOnClickListener(this);
		}
		adapter = new DatingSceneAdapter(getActivity(), shops, true);
		listView.setAdapter(adapter);
		// The first load is deferred 500 ms and goes through the category fetch; shop loading then
		// starts from SecondAllCallback.
		new Handler().postDelayed(new SceneRefreshTask(this), 500);
		categoryAdapter = new CategoryAdapter(getActivity(),categoryNames);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new SceneCategoryClickListener(this));
	}
	private void bindListeners() {
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		categoryBg.setOnClickListener(this);
	}

	// selects the first category and shows its subcategories
	final void refreshSubCategories() {
		// Needs categories already filled, since the sub adapter reads categories.get(0);
		// invalidating redraws the rows so the highlight moves to row 0.
		categoryAdapter.setSelected(0);
		categoryAdapter.notifyDataSetInvalidated();
		subAdapter = new SubCategoryAdapter(getActivity(), categories, 0);
		subList.setAdapter(subAdapter);
		subList.setOnItemClickListener(new SceneAllClickListener(this));
	}

	/**
	 * Sends empty params; the reply goes to SecondAllCallback rather than onSuccess, so the
	 * loading flag is neither checked nor set here.
	 */
	final void requestSecondAll() {
		Map params = new HashMap();
		JSONObject request = NetRequest.getInstance().buildParams(
				"scenes", "second_all", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(request, new SecondAllCallback(this));	
	}

	@Override
	public void onError(VolleyError error, int code, String message) {
		// Clears the guard and the spinner so the next refresh or load more can start; when there
		// is no VolleyError, the message text is shown as a toast instead of a stack trace.
		loading = false;
		refreshLayout.setRefreshing(false);
		if(error!=null) {
			error.printStackTrace();
		} else {
			showToast(message);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Page 1 replaces the list and any other page is appended, e.g. after pages 1 and 2 have
		// loaded, onLoadMore requests page 3.
		loadedPage = requestPage;
		if (loadedPage == 1) {
			shops.clear();
		}
		JSONArray shopJsonArray = json.optJSONArray("shop_list");
		if (shopJsonArray != null) {
			for (int i = 0; i < shopJsonArray.length(); i++) {
				ShopDetail shop = new ShopDetail().fromJson(shopJsonArray.optJSONObject(i));
				shops.add(shop);
			}
		}
		adapter.setScenes(shops);
		loading = false;
		refreshLayout.setRefreshing(false);
		// a full page means more may follow
		if(shopJsonArray!=null && shopJsonArray.length()>=10) {
			listView.setLoading(true);
		} else {
			// Fewer than 10 rows, or no shop_list at all, passes false to setLoading.
			listView.setLoading(false);
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * The picker cannot be shown before categories exist, so a call at that point instead
	 * schedules SceneLoadTask after 200 ms to fetch them.
	 */
	public void toggleCategoryBg() {
		if(categories!=null) {
			if(categoryBg.getVisibility()==View.VISIBLE) {
				categoryBg.setVisibility(View.GONE);
			} else {
				categoryBg.setVisibility(View.VISIBLE);
			}
		} else {
			new Handler().postDelayed(new SceneLoadTask(this), 200);
		}
	}
	
	@Override
	public void onRequestStart() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one that loaded successfully, with the current category
		// and an empty keyword.
		loadScenes(loadedPage+1,category,categoryId,"");
	}

	@Override
	public void onClick(View v) {
		// The back button and the address header both close the activity; the search bar opens the
		// search screen only once categories have loaded, and otherwise the click does nothing.
		switch(v.getId()) {
			case R.id.app_back:
			case R.id.roam_address_bg:
				getActivity().finish();
				break;
			case R.id.roam_searchBarContainer:
				// check if data is loaded
				if(categories!=null) {
					Intent intent = new Intent(getActivity(), DatingSearchUI.class);
					intent.putExtra("category", category);
					intent.putExtra("categoryid", categoryId);
					intent.putExtra("isRoam", true);
					intent.putExtra("lat", lat);
					intent.putExtra("lon", lon);
					intent.putExtra("isFromScene", true);
					startActivity(intent);
					AppUtils.applyTransition(getActivity(), false);
				}
				break;
			case R.id.roam_categoryBg:
				categoryBg.setVisibility(View.GONE);
				break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// bindViews must set the view fields before bindListeners and initData use them.
		rootView = inflater.inflate(R.layout.roam_sence_list_layout, container, false);
		bindViews();
		bindListeners();
		initData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ShopDetail shop = null;
		// the header view takes the first position when an address is shown
		if(address!=null) {
			// With the address header shown, tapping list position 1 opens shops.get(0).
			shop = (ShopDetail)shops.get(position-1);
		} else {
			shop = (ShopDetail)shops.get(position);
		}
		DatingUtils.getInstance().setEventInfo(shop);
		Intent intent = new Intent(getActivity(), ShopDetailUI.class);
		intent.putExtra("category",category);
		intent.putExtra("shop_id", shop.getShopId());
		intent.putExtra("shop_thumb", shop.getPic());
		intent.putExtra("shop_price", shop.getPrice());
		intent.putExtra("shop_address", shop.getAddress());
		intent.putExtra("shop_name", shop.getName());
		intent.putExtra("lat", lat);
		intent.putExtra("lon", lon);
		intent.putExtra("isFromScene", true);
		intent.putExtra("isRoam", true);
		startActivity(intent);
		AppUtils.applyTransition(getActivity(), false);
		
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1, or fetches the category table first if it has not
		// arrived yet.
		if(categories==null) {
			requestSecondAll();
		} else {
			loadScenes(1,category,categoryId,"");
		}
	}

}
