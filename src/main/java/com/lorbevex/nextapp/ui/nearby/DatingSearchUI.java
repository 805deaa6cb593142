/*
 * Lets the user search shops in one category by keyword and pick one, paging results from the
 * "scenes"/"merchantlist" API into a list that grows as the user scrolls. Submitting a keyword
 * schedules RefreshDatingSearchTask after 500 ms. Refresh and load-more both go through loadShops,
 * which allows one request at a time through the loading flag; onSuccess and onError clear that
 * flag. requestedPage and loadedPage are shared between a request and its callback, so a page-1
 * response replaces the list and any later page appends to it. When nothing is found, an empty
 * view opens CustomSceneSelectUI, and a result code of 10 from it is either broadcast locally or
 * forwarded to LauncherInviteUI before DatingUtils.finishActivities() and finish() run.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DatingSceneAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索商家界面
 */
@SuppressWarnings({"rawtypes"})
public class DatingSearchUI extends BaseFragmentActivity implements OnRefreshListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        LoadMoreListener, ResponseCallback {

    private LoadMoreListView listView;
    private EditText searchInput;
    SwipeRefreshLayout refreshLayout;
    private DatingSceneAdapter adapter;
    // Raw list of ShopDetail. The same instance is given to the adapter in initData and is changed
    // in place by onSuccess.
    private List shops;
    // Read once from the intent extras in initData and sent unchanged with every page request.
    int category, categoryId;
    // Set only by onEditorAction, so it stays null until a non-empty search is submitted, and
    // loadShops puts null into the "keyword" parameter for any refresh before that.
    String keyword;
    // When true, requests are built with buildLocatedParams and carry lat/lon. Otherwise
    // buildParams is used with no coordinates.
    private boolean isRoam;
    // Come from intent extras and default to 0 when absent.
    private double lat, lon;
    // True while a list request is outstanding. loadShops ignores calls while it is set, and
    // onSuccess and onError reset it.
    private boolean loading = false;
    // loadedPage is the last page applied to the list, and requestedPage is the page of the
    // request in flight. For example, with loadedPage 2, load-more requests page 3, and loadedPage
    // becomes 3 only when that response succeeds.
    private int loadedPage = 1;
    private int requestedPage = 1;
    private boolean isFromScene;

    private TextView emptyButton, emptyText;
    private ImageView emptyIcon;
    private RelativeLayout emptyLayout;

    /**
     * Requests a page of shops for the given category and keyword.
     */
    final void loadShops(int page, int category, int categoryId, String keyword) {
        // A refresh or load-more that arrives while a request is in flight is dropped, not queued.
        if (!loading) {
            loading = true;
            // Recorded so onSuccess knows which page arrived and whether to clear the list first.
            requestedPage = page;
            Map params = new HashMap();
            // Every value is sent as a string, so page 2 becomes "2".
            params.put("page", page + "");
            params.put("category", category + "");
            params.put("categoryid", categoryId + "");
            params.put("keyword", keyword);
            JSONObject requestJson;
            if (isRoam)
                requestJson = apiClient.buildLocatedParams("scenes",
                        "merchantlist", NextApplication.currentUser.getToken(),
                        params, lat, lon);
            else
                requestJson = apiClient.buildParams("scenes",
                        "merchantlist", NextApplication.currentUser.getToken(),
                        params);
            // This activity is the callback, so the response comes back through onSuccess or
            // onError.
            apiClient.request(requestJson, this);
        }
    }

    // Acts only when DatingUtils reports no special guest. Otherwise the visibility of the list
    // and empty views is left as it was.
    private void updateEmptyView() {
        if (!DatingUtils.getInstance().hasSpecialGuest()) {
            if (shops == null || shops.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(R.drawable.custom_sence_icon);
                emptyText.setText(R.string.empty_scene_search);
                emptyButton.setText(R.string.custom_sence);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dating_search);
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int status, String msg) {
        // Clearing the flag lets the next refresh or load-more start. Without it, paging would
        // stay blocked after a failure.
        loading = false;
        refreshLayout.setRefreshing(false);
        // With a VolleyError the stack trace is printed. With a null error, the server message is
        // shown as a toast instead.
        if (error != null) error.printStackTrace();
        else showToast(msg);
        updateEmptyView();
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findViewById(R.id.include_friends_search_content);
        listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //Empty view initialize
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
        emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyButton = (TextView) findViewById(R.id.empty_btn);
    }

    @Override
    protected void initListeners() {
        searchInput.setOnEditorActionListener(this);
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Clicks reach onClick below, which handles only R.id.empty_btn.
        emptyButton.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.search));
        DatingUtils.getInstance().addActivity(this);
        // getExtras() must be non-null here. A missing "category" or "categoryid" reads as 0.
        category = getIntent().getExtras().getInt("category");
        categoryId = getIntent().getExtras().getInt("categoryid");
        // Created here and shared with the adapter, so onSuccess can fill it before calling
        // setScenes.
        shops = new ArrayList();
        adapter = new DatingSceneAdapter(this, shops, false);
        listView.setAdapter(adapter);
        isRoam = getIntent().getBooleanExtra("isRoam", false);
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        isFromScene = getIntent().getBooleanExtra("isFromScene", false);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one applied. Because loadedPage advances only on
        // success, a failed page is requested again with the same number.
        loadShops(loadedPage + 1, category, categoryId, keyword);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Adopts the page of the request that just returned.
        loadedPage = requestedPage;
        if (loadedPage == 1)
            shops.clear();
        // A missing "shop_list" array counts as zero items. On page 1 that still leaves the list
        // cleared.
        JSONArray items = data.optJSONArray("shop_list");
        if (items != null)
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                ShopDetail shop = new ShopDetail();
                // The object returned by fromJson is kept, not the empty instance created on the
                // line above.
                shop = shop.fromJson(item);
                shops.add(shop);
            }
        adapter.setScenes(shops);
        loading = false;
        refreshLayout.setRefreshing(false);
        // setLoading gets true only when this page held at least 10 items. For example, 10 items
        // gives true, while 7 items or a missing array gives false.
        if (items != null && items.length() >= 10)
            listView.setLoading(true);
        else
            listView.setLoading(false);
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 comes back from the CustomSceneSelectUI that onClick starts with request code 0.
        // requestCode itself is not checked.
        if (resultCode == 10) {
            String isLauncher = getIntent().getExtras().getString("isLauncher");
            // Calling equals on the constant handles a null "isLauncher" extra.
            if (LauncherInviteUI.launcherTag.equals(isLauncher)) {//如果是从发起邀请页面来，则发送广播
                // A local broadcast carries the chosen scene's name, address and coordinates to
                // whichever receiver registered this action.
                Intent intent = new Intent("custom_sence_broad_cast_action");
                intent.putExtra("scenename", data.getStringExtra("scenename"));
                intent.putExtra("address", data.getStringExtra("address"));
                intent.putExtra("lat", data.getDoubleExtra("lat", 0));
                intent.putExtra("lon", data.getDoubleExtra("lon", 0));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                boolean isFromScene = getIntent().getBooleanExtra("isFromScene", false);
                if (isFromScene) {
                    Intent intent = new Intent(this, LauncherInviteUI.class);
                    intent.putExtra("SceneType", 1);
                    intent.putExtra("scenename", data.getStringExtra("scenename"));
                    intent.putExtra("address", data.getStringExtra("address"));
                    // The scene's own coordinates travel as scenelat/scenelon, while lat/lon carry
                    // the user's roaming location from this activity's intent.
                    intent.putExtra("scenelat", data.getDoubleExtra("lat", 0));
                    intent.putExtra("scenelon", data.getDoubleExtra("lon", 0));
                    intent.putExtra("isFromScene", true);
                    intent.putExtra("isRoam", getIntent().getBooleanExtra("isRoam", false));
                    intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
                    intent.putExtra("lon", getIntent().getDoubleExtra("lon", 0));
                    startActivity(intent);
                }
            }
            // Runs after either branch, so every activity registered with DatingUtils and this one
            // are closed once a scene is chosen.
            DatingUtils.getInstance().finishActivities();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then only the empty-view button is acted on
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.empty_btn:
                Intent intent = new Intent(this, CustomSceneSelectUI.class);
                // When roaming, the coordinates are passed as strings such as "31.2".
                if (isRoam) {
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lon", lon + "");
                } else {
                    // The stored location is expected as "lat,lon". For example, "31.2,121.4"
                    // gives lat "31.2" and lon "121.4". An empty value or one without a comma
                    // sends "0" and "0".
                    String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
                    String lat = "0";
                    String lon = "0";
                    if (!TextUtils.isEmpty(location) && location.contains(",")) {
                        String[] gps = location.split(",");
                        lat = gps[0];
                        lon = gps[1];
                    }
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                }
                // Request code 0. The result is handled in onActivityResult only when resultCode
                // is 10.
                startActivityForResult(intent, 0);
                AppUtils.applyTransition(this, false);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts only when a KeyEvent comes with an unspecified or search action.
        if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_SEARCH)
                && event != null) {
            // Trimmed first, so input made only of spaces counts as empty and no search starts.
            keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword))
                return false;
            // The list is shown right away, before results arrive, so the empty view does not stay
            // visible during the search.
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.hideKeyboard(this);
            // The refresh runs 500 ms after the keyboard is hidden.
            new Handler().postDelayed(new RefreshDatingSearchTask(this), 500);
        }
        // Always returns false, so the editor's default handling also runs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Assumes the clicked position is a direct index into shops.
        ShopDetail shop = (ShopDetail) shops.get(position);
        // The chosen shop is stored on the DatingUtils singleton, and its fields also travel as
        // extras below.
        DatingUtils.getInstance().setEventInfo(shop);
        Intent intent = new Intent(this, ShopDetailUI.class);
        intent.putExtra("category", category);
        intent.putExtra("shop_id", shop.getShopId());
        intent.putExtra("shop_thumb", shop.getPic());
        intent.putExtra("shop_price", shop.getPrice());
        intent.putExtra("shop_address", shop.getAddress());
        intent.putExtra("shop_name", shop.getName());
        // The roaming extras are added only when roaming. Otherwise ShopDetailUI gets no isRoam,
        // lat or lon.
        if (isRoam) {
            intent.putExtra("isRoam", isRoam);
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
        }
        intent.putExtra("isFromScene", isFromScene);
        // Forwarded unchanged, even when null, so ShopDetailUI gets the same launcher marker.
        String isLauncher = getIntent().getExtras().getString("isLauncher");
        intent.putExtra("isLauncher", isLauncher);
        startActivity(intent);
        AppUtils.applyTransition(this, false);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 with the current keyword.
        loadShops(1, category, categoryId, keyword);
    }

}
