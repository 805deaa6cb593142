/*
 * Lists a shop's group deals with pull-to-refresh and load-more paging. initData reads category
 * and shop_id from the launching intent and schedules the first load. onRefresh and onLoadMore
 * both go through requestProducts, which sends one request at a time. onSuccess replaces or
 * extends products and tells the list whether more pages may follow, and tapping a row opens
 * ShopProductDetailUI for that deal.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ShopEventAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.GroupDeal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes"})
public class ShopProductListUI extends BaseFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListener, ResponseCallback {

    private LoadMoreListView listView;
    SwipeRefreshLayout refreshLayout;
    private ShopEventAdapter adapter;
    private List products;
    private NetRequest requestManager;
    // currentPage is the last page loaded and pendingPage the one in flight. pendingPage is
    // adopted only on success, so after a failed load-more the next onLoadMore asks for the same
    // page again.
    private int currentPage = 1;
    private int pendingPage = 1;
    // Set by requestProducts and cleared by onSuccess and onError, so only one request runs at a
    // time.
    private boolean loading = false;
    int category;
    String shopId;

    void requestProducts(int wantedPage, int category, String shopId) {
        // A call made while a request is running is dropped, not queued, so a refresh during a
        // load-more is ignored.
        if (!loading) {
            loading = true;
            this.pendingPage = wantedPage;
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", wantedPage + "");
            params.put("category", category + "");
            params.put("shop_id", shopId);
            // The token comes from NextApplication.currentUser, which must be set before any
            // request.
            JSONObject obj = requestManager.buildParams("scenes", "moredeals", NextApplication.currentUser.getToken(), params);
            requestManager.request(obj, this);
        }
    }

    @Override
    public void onError(VolleyError error, int rawStatus, String prompt) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            showToast(prompt);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Page 1 clears products before adding, so a refresh replaces the list; later pages are
        // appended.
        currentPage = this.pendingPage;
        if (currentPage == 1) {
            products.clear();
        }
        // A reply without an "events" array adds nothing; for page 1 that leaves the list empty.
        JSONArray shops = json.optJSONArray("events");
        if (shops != null) {

            for (int i = 0; i < shops.length(); i++) {
                JSONObject item = shops.optJSONObject(i);
                GroupDeal event = new GroupDeal().fromJson(item);
                products.add(event);
            }
        }


        adapter.setItems(products);
        loading = false;
        refreshLayout.setRefreshing(false);
        // a full page of 10 means more items may follow
        if (shops != null && shops.length() >= 10) {
            listView.setLoading(true);
        } else {
            // Fewer than 10 events, or no array at all, turns load-more off.
            listView.setLoading(false);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.nearby_invite_layout);
    }

    @Override
    protected void initViews() {
        listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.shop_product_list));
        requestManager = NetRequest.getInstance();
        products = new ArrayList();
        adapter = new ShopEventAdapter(products, this);
        listView.setAdapter(adapter);
        // getExtras() must not be null, so the activity has to be started with extras. A missing
        // category reads as 0 and a missing shop_id as null.
        category = getIntent().getExtras().getInt("category");
        shopId = getIntent().getExtras().getString("shop_id");
        // The first load is left to RefreshProductListTask, posted 500 ms later on this thread's
        // looper.
        new Handler().postDelayed(new RefreshProductListTask(this), 500);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded: with currentPage 3, page 4 is requested.
        requestProducts(currentPage + 1, category, shopId);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, ShopProductDetailUI.class);
        intent.putExtra("category", category);
        intent.putExtra("shop_id", shopId);
        // position indexes products directly, so the rows must match the list one to one.
        intent.putExtra("groupon_id", ((GroupDeal) products.get(position)).getId());
        startActivity(intent);
        AppUtils.applyTransition(this, false);
    }

    @Override
    public void onRefresh() {
        // Always page 1, which onSuccess treats as a reset of the list.
        requestProducts(1, category, shopId);
    }

}
