/*
 * Shows a paged list of people and their invitations around a roaming location taken from the
 * fragment arguments. Pull-to-refresh calls loadPage with page 1, and the list's load-more
 * callback asks for the page after currentPage. Each request goes through NetRequest with this
 * fragment as callback, and onSuccess or onError clears the loading flag so the next request can
 * start. Page 1 replaces the items and later pages append to them, while an optional header
 * showing the address shifts list positions by one.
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
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteListAdapter2;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoamInviteListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		LoadMoreListener, ResponseCallback {
	SwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	private List items;
	private InviteListAdapter2 adapter;
	private NetRequest dataManager;
	/**
	 * Guards loadPage so only one request is pending at a time; both response callbacks reset it.
	 */
	private boolean loading = false;
	private int currentPage = 1;
	/**
	 * Page asked for by the pending request. It becomes currentPage only in onSuccess, so a failed
	 * load-more leaves currentPage unchanged and the next attempt asks for the same page again.
	 */
	private int requestedPage = 1;
	private String address;
	private double lat;
	private double lon;
	private View rootView;
	private TextView headerTitle = null;

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	void loadPage(int page) {
		if (!loading) {
			loading = true;
			requestedPage = page;

			Map params = new HashMap();

			params.put("isroam", "1");
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("page", new StringBuilder(String.valueOf(page))
					.toString());
			// Asks the activity index endpoint for results at the coordinates from the arguments,
			// with isroam set to 1.
			JSONObject json = dataManager
					.buildLocatedParams("activity", "index",
							NextApplication.currentUser.getToken(), params, lat, lon);
			dataManager.request(json, this);
		}
	}

	private void bindViews() {
		listView = (LoadMoreListView) rootView
				.findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		rootView.findViewById(R.id.app_title_linear).setVisibility(View.GONE);
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	private void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		Handler h = new Handler();
		// The Handler posts to the thread running initData, so the task runs at least 500 ms
		// later, after dataManager, items and the adapter below are set.
		h.postDelayed(new RoamInviteRefreshTask(this), 500L);
		dataManager = NetRequest.getInstance();
		items = new ArrayList();
		Bundle b = getArguments();
		// Missing keys read as 0.0 and null; RoamUI fills all three from its launch intent.
		lat = b.getDouble("lat");
		lon = b.getDouble("lon");
		address = b.getString("address");
		// The header is added only when an address was passed, which onItemClick must take into
		// account.
		if (address != null) {
			View head = View.inflate(getActivity(),
					R.layout.roam_head_layout, null);
			TextView title = (TextView) head
					.findViewById(R.id.roma_header_title);
			title.setText("当前漫游位置: " + getArguments().getString("address"));
			listView.addHeaderView(head);
			head.setOnClickListener(new RoamInviteBackListener(this));
		}

		adapter = new InviteListAdapter2(getActivity(), items);
		adapter.setRoamLocation(true, lat, lon);
		listView.setAdapter(adapter);
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int tag, String keys) {
		loading = false;
		refreshLayout.setRefreshing(false);
		// A network error is only logged; with a null error the keys string is shown as a toast.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(getActivity(), keys);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		currentPage = requestedPage;
		// Page 1 is a refresh, so old items are dropped before the new ones are added.
		if (currentPage == 1) {
			items.clear();
		}
		UserInfo2 userInfo;
		JSONObject tempJson;
		JSONArray array = json.optJSONArray("data");
		// A missing data array adds nothing, so on page 1 the list is left empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			tempJson = array.optJSONObject(i);
			userInfo = new UserInfo2();
			userInfo.setUid(tempJson.optString("uid"));
			userInfo.setNickname(tempJson.optString("username"));
			userInfo.setNote(tempJson.optString("note"));
			userInfo.setAge(tempJson.optString("age"));
			userInfo.setGender(tempJson.optString("gender"));
			userInfo.setConstellation(tempJson.optString("constellation"));
			userInfo.setInterest(tempJson.optString("interest"));
			userInfo.setSightml(tempJson.optString("sightml"));
			userInfo.setPic(tempJson.optString("pic"));
			userInfo.setThumb(tempJson.optString("thumb"));
			userInfo.setOccupation(tempJson.optString("occupation"));
			JSONObject activityJson = tempJson.optJSONObject("activity");
			ActivityVo activityVo = new ActivityVo();
			userInfo.setActivity(activityVo.fromJson(activityJson));
			items.add(userInfo);
		}
		adapter.setItems(items);
		loading = false;
		refreshLayout.setRefreshing(false);
		// The list's loading flag is set true only when ten or more entries arrived; for example,
		// 7 entries on page 3, or no array at all, pass false.
		if ((array != null) && (array.length() >= 10))
			listView.setLoading(true);
		else
			listView.setLoading(false);
	}

	@Override
	public void onRequestStart() {
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
		loadPage(currentPage + 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nearby_invite_layout, container,
				false);
		bindViews();
		setListeners();
		initData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserInfo2 userInfo = null;
		// The address header takes the first list position
		if (address != null) {
			// With the header in place, position 1 maps to items index 0.
			userInfo = (UserInfo2) items.get(position - 1);
		} else {
			userInfo = (UserInfo2) items.get(position);
		}
		Intent intent = new Intent(getActivity(), EventDetailUI.class);
		// Opens the detail screen for the tid of the activity attached to the tapped entry.
		intent.putExtra("tid", userInfo.getActivity().getTid());
		startActivity(intent);
		AppUtils.applyTransition(getActivity(), false);
	}
}
