/*
 * Shows a paged list of users who praised something. The "type" extra picks the source: 0 is the
 * current user, 1 a dynamic post and 2 a group space post, the last two identified by "doid".
 * initData fills the list from a cached first page and queues a delayed task. loadPraiseList
 * allows one request at a time, and onSuccess or onError clear the loading state. A page 1
 * response replaces the list and the cache; later pages append. Tapping a row opens that user's
 * profile.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.PraiseListAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.UserVo;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseListUI extends BaseFragmentActivity implements OnRefreshListener,OnItemClickListener,LoadMoreListener,ResponseCallback{
	private LoadMoreListView listView = null;
	private PraiseListAdapter praiseAdapter;
	private List praiseItems;
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * Makes loadPraiseList drop a refresh or load-more while a request is in flight.
	 */
	private boolean loading = false;
	/**
	 * Last page applied to the list; load-more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	/**
	 * Page of the request in flight. It is copied to currentPage only on success, so a failed
	 * load-more asks for the same page again.
	 */
	private int requestPage = 1;
	private int type = 0;
	private String doid;
	
	/**
	 * Picks module and action by type: user/support_list keyed by uid, dynamic/support_list or
	 * group_space/click_list keyed by doid. Any other type sends nothing but leaves loading true,
	 * so later calls are ignored.
	 */
	void loadPraiseList(int page) {
		if (!loading) {
			loading = true;
			requestPage = page;
			if (type == 0) {
				Map params = new HashMap();
				params.put("page", page+"");
				params.put("uid", NextApplication.currentUser.getUid()+"");
				
				JSONObject confirmObject = apiClient.buildParams("user", "support_list", NextApplication.currentUser.getToken(), params);
				apiClient.request(confirmObject, this);
			} else if (type == 1) {
				Map params = new HashMap();
				params.put("page", page+"");
				params.put("doid", doid);
				
				JSONObject confirmObject = apiClient.buildParams("dynamic", "support_list", NextApplication.currentUser.getToken(), params);
				apiClient.request(confirmObject, this);
			} else if (type == 2) {
				Map params = new HashMap();
				params.put("page", page+"");
				params.put("doid", doid);
				
				JSONObject confirmObject = apiClient.buildParams("group_space", "click_list", NextApplication.currentUser.getToken(), params);
				apiClient.request(confirmObject, this);
			}
		}
	}
	
	/**
	 * Appends one parsed UserVo per array entry; a null array adds nothing.
	 */
	private void addPraiseItems(JSONArray data) {
		if (data != null) {
			int len = data.length();
			for (int i=0;i < len; i++) {
				UserVo supportUser = new UserVo().parseUser(data.optJSONObject(i));
				praiseItems.add(supportUser);
			}
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int resultCode, String errmsg) {
		// Clears the in-flight flag and the spinner so the user can try again. A network exception
		// is only logged; a server error without an exception shows errmsg.
		loading = false;
		refreshLayout.setRefreshing(false);
		if(error != null){
			error.printStackTrace();
		} else {
			ToastHelper.show(this, errmsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Applies the requested page; a load-more for page 3 moves currentPage from 2 to 3.
		currentPage = requestPage;
		// The first page replaces the list and is saved as the cache that initData reads. The file
		// name includes the uid or doid, so each source has its own cache.
		if (currentPage == 1) {
			praiseItems.clear();
			if (type == 0) {
				AppUtils.saveJsonCache(response, "user-support_list" + NextApplication.currentUser.getUid()+ ".json");
			} else if (type == 1) {
				AppUtils.saveJsonCache(response, "dynamic-support_list" + doid + ".json");
			} else if (type == 2) {
				AppUtils.saveJsonCache(response, "group_space-click_list" + doid + ".json");
			}
		}
		JSONArray dataArray = response.optJSONArray("data");
		addPraiseItems(dataArray);
		praiseAdapter.setItems(praiseItems);
		
		loading = false;
		refreshLayout.setRefreshing(false);

		// Ten or more entries suggest there is another page, so load-more stays on; a shorter or
		// missing array turns it off.
		if(dataArray != null && dataArray.length() >= 10){
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.praise_list_layout);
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

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.title_praise));
		type = getIntent().getIntExtra("type", 0);
		if (type == 1 || type == 2) {// 1: dynamic post, 2: group space post
			doid = getIntent().getStringExtra("doid");
		}
		praiseItems = new ArrayList();
		// Reads the cache under the same file names onSuccess writes, so the list has content
		// before the network answers.
		String strPraiseList = "";
		if (type == 0) {
			strPraiseList = AppUtils.readJsonCache("user-support_list" + NextApplication.currentUser.getUid() + ".json");
		} else if (type == 1) {
			strPraiseList = AppUtils.readJsonCache("dynamic-support_list" + doid + ".json");
		} else if (type == 2) {
			strPraiseList = AppUtils.readJsonCache("group_space-click_list" + doid + ".json");
		}
		if (!TextUtils.isEmpty(strPraiseList)) {
			try {
				JSONArray array = new JSONObject(strPraiseList).optJSONArray("data");
				addPraiseItems(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		praiseAdapter = new PraiseListAdapter(this, praiseItems);
		listView.setAdapter(praiseAdapter);
		// Queues PraiseListRefreshTask 500 ms later on this thread's looper.
		new Handler().postDelayed(new PraiseListRefreshTask(this), 500);
		// Assigned after the task is queued. The task cannot run until initData has returned on
		// this thread, so apiClient is in place by then.
		apiClient = NetRequest.getInstance();
	}

	@Override
	public void onLoadMore() {
		loadPraiseList(currentPage + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight onto praiseItems, which holds only UserVo entries.
		Object object = praiseItems.get(position);
		
		if (object != null) {
			UserVo supportUser = (UserVo) object;
			AppUtils.openUserInfo(this, supportUser, false);
		}
	}

	@Override
	public void onRefresh() {
		loadPraiseList(1);
	}
}
