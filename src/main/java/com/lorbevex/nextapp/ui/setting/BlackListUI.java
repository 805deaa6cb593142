/*
 * Shows the current user's blacklist in a pull-to-refresh list that pages entries in from the
 * friend/black_list endpoint. A refresh requests page 1, and load-more requests the page after the
 * last one that loaded. Only one request runs at a time. The response either replaces or extends
 * blackList, the list shared with the adapter. An empty-state panel appears whenever blackList is
 * empty, and initData posts BlackListRefreshTask 500 ms after setup.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ContactBlackListAdapter;
import com.lorbevex.nextapp.adapter.OnEmptyListener;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListUI extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnEmptyListener,
		LoadMoreListener, ResponseCallback {
	/**
	 * This is static and public, and is overwritten with the device resolution on every request.
	 */
	public static String screenResolution = null;
	private LoadMoreListView listView = null;
	private boolean loading = false;
	private ContactBlackListAdapter adapter = null;
	/**
	 * currentPage is the last page that loaded successfully. requestPage is the page currently in
	 * flight, and it becomes currentPage only in onSuccess, so a failed load-more asks for the
	 * same page again.
	 */
	private int currentPage = 1;
	private int requestPage = 1;
	private List blackList = null;
	private NetRequest requestManager;
	SwipeRefreshLayout swipeRefresh;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.black_list_layout);

	}

	@Override
	protected void initViews() {
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		swipeRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

	}
	public void showList() {
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		swipeRefresh.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.my_setting_black_name));
		blackList = new ArrayList();
		// The task runs later on this thread's looper, after initData returns, so requestManager
		// and the adapter assigned below are set by then.
		new Handler().postDelayed(new BlackListRefreshTask(this), 500);
		requestManager = NetRequest.getInstance();
		adapter = new ContactBlackListAdapter(this, blackList, this);
		listView.setAdapter(adapter);

	}
	void requestBlackList(int page) {
		// While a request is in flight, calls are dropped; onSuccess and onError clear the flag.
		if (!loading) {
			loading = true;
			requestPage = page;
			screenResolution = AppUtils.getResolution(this);
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("uid", NextApplication.currentUser.getUid() + "");
			mParams.put("resolution", screenResolution);
			mParams.put("page",page + "");
			JSONObject params = requestManager.buildParams("friend", "black_list", NextApplication.currentUser.getToken(), mParams);
			requestManager.request(params, this);
		}

	}

	@Override
	public void onRefresh() {
		requestBlackList(1);

	}

	@Override
	public void onLoadMore() {
		requestBlackList(currentPage + 1);

	}

	public void onRequestStart() { }
	@Override
	public void onSuccess(JSONObject response) {
		// Page 1 replaces the list and any later page appends to it. For example, after 20 entries
		// from pages 1 and 2, a refresh leaves only page 1's entries.
		currentPage = requestPage;
		if (currentPage == 1)
			blackList.clear();
		JSONArray jsonArray = response.optJSONArray("data");
		if(jsonArray != null){
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				UserInfo blackUserInfo = new UserInfo().parse(jsonArray.optJSONObject(i));
				blackList.add(blackUserInfo);
			}
			adapter.setItems(blackList);
						
		}else{
			adapter.setItems(blackList);
			showToast("未添加任何人到黑名单");
		}

		loading = false;
		swipeRefresh.setRefreshing(false);
		// A full page holds 10 entries; fewer means there is nothing more to load
		if (jsonArray != null && jsonArray.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
		updateEmptyState();
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int statusCode, String rawData) {
		loading = false;
		swipeRefresh.setRefreshing(false);
		// A Volley error is only logged. With no error object, the raw response text is shown as a
		// toast. In both cases currentPage is unchanged.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, rawData);
		}
	}
	private void updateEmptyState() {
		if (blackList != null && blackList.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.empty_black);
			emptyText.setText(R.string.empty_black);
		}
	}

	@Override
	public void onEmpty() {
		updateEmptyState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// position indexes blackList directly, so the list order must match the adapter's rows.
		UserInfo userInfo = (UserInfo) blackList.get(position);
		AppUtils.openUserInfo(BlackListUI.this, userInfo, false);
	}

}
