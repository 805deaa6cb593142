/*
 * Lists the current user's collected feed items, with pull-to-refresh, paged loading and
 * long-press removal of a collection. On creation it shows any cached first page from a per-user
 * JSON file, registers a local receiver for the cancel-mark broadcast, and requests page 1 of
 * dynamic/collect_list 500 ms later. The fragment itself is the ResponseCallback for page
 * requests, and loading, requestPage and loadedPage keep one page request in flight at a time.
 * dataList is the list shared with the adapter.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicFeedAdapter;
import com.lorbevex.nextapp.adapter.OnItemLongPressListener;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的动态收藏列表
 * 
 */
public class DynamicMarkUI extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnItemLongPressListener, LoadMoreListener, ResponseCallback {

    private View rootView;

    private LoadMoreListView listView;

    SwipeRefreshLayout refreshLayout;

    /**
     * True while a page request is out; loadPage ignores calls until onSuccess or onError resets
     * it.
     */
    private boolean loading = false;

    /**
     * Assigned in loadPage; cancelCollect reuses it, so a page request must have been issued
     * first.
     */
    private NetRequest apiClient = null;

    /**
     * Last page that loaded successfully; onLoadMore asks for the one after it.
     */
    private int loadedPage = 1;

    /**
     * Page of the request in flight, copied into loadedPage only on success.
     */
    private int requestPage = 1;

    DynamicFeedAdapter adapter = null;

    /**
     * The adapter is created over this same list, so clearing or appending to it and then calling
     * notifyDataSetChanged updates the view.
     */
    List<FeedItem> dataList;

    Dialog loadingDialog;

    private final Handler handler = new Handler();

    BroadcastReceiver receiver = new DynamicMarkCancelReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dynamic_mark_layout, container,
                false);
        findViews();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                receiver);
        // Removing pending callbacks keeps the delayed first loadPage from running after the view
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    protected void findViews() {
        listView = (LoadMoreListView) rootView
                .findViewById(R.id.refreshListView);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
    }

    protected void bindListeners() {
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        dataList = new ArrayList<FeedItem>();
        // The cache name includes the user's uid and matches the name written for page 1 in
        // onSuccess, so each user reads only their own cached list; a JSONException leaves the
        // list empty.
        String localData = AppUtils.readJsonCache("dynamic-collect_list"
                + NextApplication.currentUser.getUid() + ".json");
        if (!TextUtils.isEmpty(localData)) {
            try {
                JSONObject json = new JSONObject(localData);
                parseDynamicList(json.optJSONArray("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new DynamicFeedAdapter(getActivity(), dataList);
        adapter.setLongClickListener(this);
        listView.setAdapter(adapter);
        // 注册广播接收器
        IntentFilter filter = new IntentFilter("com.lorbevex.nextapp.cancel_dynamic_mark");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                receiver, filter);
        // The network load starts 500 ms after the cached list is shown.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadPage(1);
            }
        }, 500);
    }

    void loadPage(int page) {
        if (!loading) {
            loading = true;
            // Example: with loadedPage 2, onLoadMore calls loadPage(3), requestPage becomes 3, and
            // loadedPage becomes 3 only if the request succeeds.
            requestPage = page;
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            params.put("uid", NextApplication.currentUser.getUid());
            apiClient = NetRequest.getInstance();
            JSONObject json = apiClient.buildParams("dynamic", "collect_list",
                    NextApplication.currentUser.getToken(), params);
            apiClient.request(json, this);
        }
    }

    @Override
    public void onLoadMore() {
        loadPage(loadedPage + 1);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onItemLongPress(int pos) {
        FeedItem feedItem = dataList.get(pos);
        MyDialogFragment dialog = new MyDialogFragment(3, null,
                R.array.cancel_mark_array);
        dialog.setListener(new DynamicMarkClickListener(this, feedItem, pos));
        dialog.show(getFragmentManager(), "mdf");
    }

    final void cancelCollect(final String doid, final int pos) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("doid", doid);
        JSONObject json = apiClient.buildParams("dynamic", "discollect",
                NextApplication.currentUser.getToken(), params);
        // The discollect callback is given pos, the index of the long-pressed item.
        apiClient.request(json, new DynamicMarkLoadCallback(this, pos));
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int code, String errorMsg) {
        // loadedPage is left unchanged on error, so the next load-more asks for the same page
        // again.
        loading = false;
        refreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        loadedPage = requestPage;
        // A first page replaces the list and is written to the per-user cache; later pages are
        // appended.
        if (loadedPage == 1) {
            dataList.clear();
            AppUtils.saveJsonCache(jsonObject,
                    "dynamic-collect_list"
                            + NextApplication.currentUser.getUid() + ".json");
        }
        JSONArray data = jsonObject.optJSONArray("data");
        parseDynamicList(data);
        adapter.notifyDataSetChanged();
        loading = false;
        refreshLayout.setRefreshing(false);
        // A page of 10 or more items calls setLoading(true) and a shorter one setLoading(false):
        // 10 items gives true, 7 gives false.
        if (data != null && data.length() >= 10) {
            listView.setLoading(true);
        } else {
            listView.setLoading(false);
        }

        // getView is null once the view has been destroyed, and the empty-text update is then
        // skipped.
        if (getView() == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            getView().findViewById(R.id.emptyTv).setVisibility(View.VISIBLE);
        } else {

            getView().findViewById(R.id.emptyTv).setVisibility(View.GONE);
        }
    }

    private void parseDynamicList(JSONArray jsonArray) {
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Each array entry becomes one FeedItem appended in order; a null array adds
                // nothing.
                FeedItem feedItem = new FeedItem()
                        .parseJson(jsonArray.optJSONObject(i));
                dataList.add(feedItem);
            }
        }
    }
}
