/*
 * Lists, page by page, the applicants of one shop activity, which is identified by the tid intent
 * extra. The activity acts as its own refresh, load-more, item-click and response listener.
 * initData posts ApplyListAutoRefresh, pull to refresh asks for page 1, load more asks for
 * currentPage+1, and onSuccess or onError ends the request. A page is committed to currentPage
 * only on success, so after a failed load more the next load more asks for the same page again.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteListAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopActivityApplyListUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,LoadMoreListener,ResponseCallback {

	private LoadMoreListView listView;
	SwipeRefreshLayout refreshLayout;
	private List applyList;
	private InviteListAdapter applyAdapter;
	private String activityId;

    /**
     * Set by loadApplyList and cleared by both onSuccess and onError, so at most one request is
     * pending at a time.
     */
    private boolean loading = false;
	private int currentPage = 1;
	/**
	 * Page of the pending request; onSuccess copies it into currentPage.
	 */
	private int requestPage = 1;
	private NetRequest netRequest;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.invite_list_layout);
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
		
		setTitleText(getString(R.string.title_apply_list));
		refreshLayout.setColorScheme(R.color.app_title_bg);
		
		// This tid extra is sent as the id parameter of every apply_list request.
		activityId = getIntent().getExtras().getString("tid");
		
		applyList = new ArrayList();
		applyAdapter = new InviteListAdapter(this,applyList,true);
		listView.setAdapter(applyAdapter);
		
		netRequest = NetRequest.getInstance();
		
		new Handler().postDelayed(new ApplyListAutoRefresh(this), 500);
		
	}
	
	 /**
	  * Calls while loading is true are dropped. Example: pulling to refresh while page 3 is
	  * loading sends nothing, and the page 3 response still arrives and is appended.
	  */
	 void loadApplyList(int page) {
	    	
	        if (!loading) {
	        	loading = true;
	             
	            requestPage = page;
	            Map<String,String> paramsMap = new HashMap<String,String>();
	            paramsMap.put("id",activityId+"");
	            paramsMap.put("page", page+"");
	            JSONObject params = netRequest.buildParams("shops_activity", "apply_list", NextApplication.currentUser.getToken(), paramsMap);
	            netRequest.request(params, this);
	        }
	   }
	    
	@Override
	public void onLoadMore() {
		loadApplyList(currentPage+1);
	}
	
	@Override
	public void onError(VolleyError requestError, int errorCode, String message) {
		loading = false;
		refreshLayout.setRefreshing(false);
		listView.setLoading(false);
		if(requestError!=null) {
			requestError.printStackTrace();
		} else {
			ToastHelper.show(this, message);
		}
	}

	/**
	 * Example: a refresh sets requestPage to 1, so applyList is cleared before appending; a load
	 * more after page 2 sets requestPage to 3 and appends to the existing entries.
	 */
	@Override
	public void onSuccess(JSONObject response) {
		currentPage = requestPage;
		
		if(currentPage == 1) {
			applyList.clear();
		}
		
		JSONArray array = response.optJSONArray("data");
		if(array!=null) {
			for(int i = 0; i < array.length(); i ++) {
				JSONObject obj = array.optJSONObject(i);
				UserInfo2 userInfo = new UserInfo2().parse(obj);
				applyList.add(userInfo);
			}
			applyAdapter.setData(applyList);
		}
		loading = false;
		refreshLayout.setRefreshing(false);
		// A page of 10 or more entries switches the list's loading state on, and fewer switch it
		// off. For example, 10 entries give true and 7 give false; a missing data array also gives
		// false.
		if(array!=null && array.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
	}

	@Override
	public void onRefresh() {
		loadApplyList(1);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps with no view are ignored; otherwise the entry at that position is opened as a user
		// profile.
		if(view!=null) {
			AppUtils.openUserInfo(this,(UserInfo)applyList.get(position),false);
		}
	}

}
