/*
 * Shows the user's collected shops as a paged list with pull-to-refresh, load-more, tap to open a
 * shop and long press. onCreateView reads the arguments, binds views and listeners, and then
 * setupAdapter shows the cached first page and posts a refresh task 500 ms later. loadPage sends
 * one collectList request at a time, guarded by loading, and both onSuccess and onError clear that
 * flag and stop the refresh spinner. shopList is shared by the adapter, appendShops and the click
 * handler, which indexes it by list position.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.SceneAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.nearby.ShopDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMarkUI extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		LoadMoreListener, ResponseCallback {
	private View rootView;
	LoadMoreListView listView;
	SwipeRefreshLayout refreshLayout;
    SceneAdapter adapter;
	private NetRequest apiClient;
	List shopList;
	/** 是否正在加载 */
	private boolean loading = false;
	Dialog dialog;
	/** 已经取到第几页的数据 */
	private int loadedPage = 1;
	/** 正在请求的页码 */
	private int requestPage = 1;

	private String comeFrom = "";

	/**
	 * Runs the delayed refresh task; onDestroyView clears it, so the task cannot run after the
	 * view is gone.
	 */
	private final Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

	/**
	 * A call made while another page is in flight is dropped, not queued. requestPage records the
	 * page so onSuccess knows which page the reply is for; e.g. loadPage(3) followed by success
	 * sets loadedPage to 3.
	 */
	void loadPage(int requestPage) {
		if (!loading) {
			loading = true;
			this.requestPage = requestPage;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", new StringBuilder(String.valueOf(requestPage)).toString());
			params.put("uid",
					new StringBuilder(String.valueOf(NextApplication.currentUser
							.getUid())).toString());
			params.put("resolution", AppUtils.getResolution(MyMarkUI.this.getActivity()));
			apiClient.request(apiClient.buildParams("scenes", "collectList",
					NextApplication.currentUser.getToken(), params), MyMarkUI.this);
		}
	}

    /**
     * Asks the server to remove one collected shop, and the list position goes to
     * MyMarkLoadCallback together with the reply.
     */
    final void cancelCollect(String shopId, final int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("shop_id", shopId);
        params.put("resolution", AppUtils.getResolution(MyMarkUI.this.getActivity()));
        apiClient.request(apiClient.buildParams("scenes", "discollect", NextApplication.currentUser.getToken(), params), new MyMarkLoadCallback(this, position));
    }
    /**
     * Clearing loading here lets the next refresh or load-more go out. loadedPage is left
     * unchanged, so a failed page is requested again next time.
     */
    @Override
    public void onError(VolleyError error, int errorno, String errormsg) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            showToast(errormsg);
        }
    }

	/**
	 * Appends to shopList without clearing it, so the caller decides whether a page replaces or
	 * extends the list; a null array adds nothing.
	 */
	private void appendShops(JSONArray jsonShops) {
		if (jsonShops != null) {
			for (int i = 0; i < jsonShops.length(); i++) {
				JSONObject item = jsonShops.optJSONObject(i);
				ShopDetail shop = new ShopDetail().fromJson(item);
				shopList.add(shop);
			}
		}
	}
    /**
     * Page 1 replaces the list and is also written to the per-user cache file that setupAdapter
     * reads, while later pages append. A page with 10 or more items passes true to setLoading and
     * fewer passes false; e.g. 10 items on page 2 means the next onLoadMore asks for page 3.
     */
    @Override
    public void onSuccess(JSONObject json) {
        loadedPage = requestPage;
        if (loadedPage == 1) {
            shopList.clear();
            AppUtils.saveJsonCache(json, "scenes-collectList"
                    + NextApplication.currentUser.getUid() + ".json");
        }
        JSONArray jsonShops = json.optJSONArray("data");
        appendShops(jsonShops);
        adapter.setItems(shopList);
        loading = false;
        refreshLayout.setRefreshing(false);
        if (jsonShops != null && jsonShops.length() >= 10) {
            listView.setLoading(true);
        } else {
            listView.setLoading(false);
        }
    }
	protected void bindViews() {
		listView = (LoadMoreListView) rootView.findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		View emptyView = rootView.findViewById(R.id.emptyTv);
		listView.setEmptyView(emptyView);

	}

	protected void bindListeners() {
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new MyMarkLongClickListener(this));
	}
	@Override
	public void onRequestStart() {
	}
	/**
	 * The client and the list must be set here, before any load can run. The cache file name ends
	 * with the user's uid, so each user sees only their own cached list; JSON in it that fails to
	 * parse is logged, and the list then starts empty.
	 */
	protected void setupAdapter() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		this.apiClient = NetRequest.getInstance();
		shopList = new ArrayList();

		String content = AppUtils.readJsonCache("scenes-collectList"
				+ NextApplication.currentUser.getUid() + ".json");
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONArray jsonShops = json.optJSONArray("data");
				appendShops(jsonShops);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		adapter = new SceneAdapter(getActivity(), shopList);
        listView.setAdapter(adapter);
        handler.postDelayed(new MyMarkRefreshTask(this), 500L);

	}
	/**
	 * getArguments() is used without a null check, so the fragment must be created with an
	 * arguments bundle, as MarkUI does; a missing comeFrom keeps the empty default.
	 */
	private void readArguments() {
		if (getArguments().getString("comeFrom") != null) {
			comeFrom = getArguments().getString("comeFrom");
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ShopDetail shopDetail = (ShopDetail) shopList.get(position);
        Intent intent = new Intent(MyMarkUI.this.getActivity(),
                ShopDetailUI.class);
        intent.putExtra("shop_id", shopDetail.getShopId());
        intent.putExtra("groupon_num", shopDetail.getGrouponNum());
        intent.putExtra("comeFrom", comeFrom);
        startActivity(intent);
        AppUtils.applyTransition(MyMarkUI.this.getActivity(), false);
    }

    /**
     * Requests the page after the last one that loaded successfully.
     */
    @Override
    public void onLoadMore() {
        loadPage(loadedPage + 1);
    }
    @Override
    public void onRefresh() {
        loadPage(1);
    }
    /**
     * Views are bound before bindListeners and setupAdapter run, because both use listView and
     * refreshLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_mark_layout, container, false);
        readArguments();
        bindViews();
        bindListeners();
        setupAdapter();
        return rootView;
    }

}
