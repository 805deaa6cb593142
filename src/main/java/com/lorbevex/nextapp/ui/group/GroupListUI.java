/*
 * Shows the current user's groups and lets them open one, create one, or, when started with the
 * "single" extra, pick one and hand it back. initData first fills the list from a JSON cache keyed
 * by the user's uid, then always requests the list from the server; onSuccess rewrites that cache,
 * the creation limits and the list. The list object is shared with the adapter, so it is cleared
 * and refilled in place and the adapter notified. onRequestStart and dismissLoadingDialog keep at
 * most one loading dialog open, and returning from screens started with request code 8080
 * refreshes the list.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyGroupAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.GroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ResponseCallback {
	/**
	 * Non-null only while a request is running; onRequestStart replaces it and
	 * dismissLoadingDialog clears it.
	 */
	Dialog loadingDialog;
	private TextView rightButton, createGroupButton, createNumText;
	private ImageView bgImage;
	private LinearLayout emptyLayout;
	private ListView listView;
	private NearbyGroupAdapter groupAdapter;

	/**
	 * Read from the response's "condition" object; createNum decides whether creating opens
	 * address selection or the group-full screen.
	 */
	int createNum, joinNum, groupMax;
	private int minNum;
	/**
	 * Handed to the adapter in initData, so it must be changed in place rather than reassigned.
	 */
	private List groups;

	/**
	 * In single-choice mode the server list keeps only groups with status 1, the empty view is not
	 * managed, and tapping a group returns it instead of opening details.
	 */
	private boolean singleChoice;

	/*
	 * 请求创建条件
	 */
	private void requestCreateCondition() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject jsonObject = NetRequest.getInstance().buildParams("group", "group_condition", NextApplication.currentUser.getToken(), params);
		// The reply goes to GroupCreatePermissionCallback, not to this activity's onSuccess.
		NetRequest.getInstance().request(jsonObject, new GroupCreatePermissionCallback(this));
	}

	/*
	 * 获取群组列表
	 */
	private void requestGroupList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject jsonObject = NetRequest.getInstance().buildParams("group", "group_list", NextApplication.currentUser.getToken(), params);
		// This activity is the callback, so onRequestStart, onSuccess and onError handle the
		// reply.
		NetRequest.getInstance().request(jsonObject, this);
	}

	private void updateEmptyView() {
		// In single-choice mode the visibility set in initData is left as is.
		if (!singleChoice) {
			if (groups.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	final void dismissLoadingDialog() {
		// Clearing the field makes a second call do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int errCode, String message) {
		dismissLoadingDialog();
		// When error is null the message is shown as a toast; otherwise only the stack trace is
		// printed and no toast appears.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, message);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The raw response is cached before parsing, so the next launch starts from this data.
		AppUtils.saveJsonCache(response, "group_list_" + NextApplication.currentUser.getUid());
		dismissLoadingDialog();
		// These reads assume the response carries a "condition" object.
		createNum = response.optJSONObject("condition").optInt("create_num");
		joinNum = response.optJSONObject("condition").optInt("join_num");
		minNum = response.optJSONObject("condition").optInt("min");
		groupMax = response.optJSONObject("condition").optInt("group_max");
		createNumText.setText(getString(R.string.group_create_text_1, new StringBuilder(String.valueOf(createNum)).toString()));

		JSONArray groupArray = response.optJSONArray("data");
		// When "data" is absent the previous list stays on screen.
		if (groupArray != null) {
			groups.clear();
			for (int i = 0; i < groupArray.length(); i++) {
				GroupVo groupVo = new GroupVo();
				groupVo.fromJson(groupArray.optJSONObject(i));
				if (!singleChoice)
					groups.add(groupVo);
				else {
					if (groupVo.getStatus() == 1)
						groups.add(groupVo);
				}
			}
			groupAdapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_group_list);
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		createGroupButton = (TextView) findViewById(R.id.group_create);
		createNumText = (TextView) findViewById(R.id.lgl_create_num);
		bgImage = (ImageView) findViewById(R.id.ge_bg1);
		listView = (ListView) findViewById(R.id.listview);
		emptyLayout = (LinearLayout) findViewById(R.id.linear);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		createGroupButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRequestStart() {
		dismissLoadingDialog();
		loadingDialog = LoadingDialogs.show(this, null, null);
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_group);
		singleChoice = getIntent().getBooleanExtra("single", false);
		if (singleChoice) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		rightButton.setText(R.string.create);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setVisibility(View.GONE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The background image is full screen width and half as tall, e.g. 1080px wide gives 1080
		// by 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels / 2);
		bgImage.setLayoutParams(params);
		AppUtils.setDrawable(this, R.drawable.group_create_bg1, bgImage);
		// Shows a count of 0 until cached or server data arrives.
		createNumText.setText(getString(R.string.group_create_text_1, new StringBuilder(String.valueOf(createNum)).toString()));

		groups = new ArrayList();
		groupAdapter = new NearbyGroupAdapter(this, groups);
		listView.setAdapter(groupAdapter);

		// Cached groups are added without the status filter, even in single-choice mode; the
		// server reply then replaces them filtered.
		String cacheStr = AppUtils.readJsonCache("group_list_" + NextApplication.currentUser.getUid());
		if (!TextUtils.isEmpty(cacheStr)) {
			try {
				JSONObject response = new JSONObject(cacheStr);
				createNum = response.optJSONObject("condition").optInt("create_num");
				joinNum = response.optJSONObject("condition").optInt("join_num");
				minNum = response.optJSONObject("condition").optInt("min");
				groupMax = response.optJSONObject("condition").optInt("group_max");
				createNumText.setText(getString(R.string.group_create_text_1, new StringBuilder(String.valueOf(createNum)).toString()));

				JSONArray groupArray = response.optJSONArray("data");
				if (groupArray != null) {
					groups.clear();
					for (int i = 0; i < groupArray.length(); i++) {
						GroupVo groupVo = new GroupVo();
						groupVo.fromJson(groupArray.optJSONObject(i));
						groups.add(groupVo);
					}
					groupAdapter.notifyDataSetChanged();
				}
				updateEmptyView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs even after a cache hit, so cached data is always refreshed.
		requestGroupList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("GroupList", "requestCode = " + requestCode + ",resultCode = " + resultCode);
		// Result codes 8080 and 8081 from request 8080 both trigger the same refresh.
		if (requestCode == 8080 && resultCode == 8080) {
			requestGroupList();
		} else if (requestCode == 8080 && resultCode == 8081) {
			requestGroupList();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			// With createNum 0 this asks the server for creation conditions; otherwise address
			// selection opens under request code 8080.
			if (createNum == 0) {
				requestCreateCondition();
			} else {
				Intent intent = new Intent(GroupListUI.this, GroupAddressSelected.class);
				startActivityForResult(intent, 8080);
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.group_create:
			// With no creations left, the group-full screen opens showing the maximum group count.
			if (createNum == 0) {
				Intent intent = new Intent(GroupListUI.this, GroupFullUI.class);
				intent.putExtra("maxNum", groupMax);
				startActivity(intent);
				AppUtils.applyTransition(this, false);
			} else {
				Intent intent = new Intent(GroupListUI.this, GroupAddressSelected.class);
				startActivityForResult(intent, 8080);
				AppUtils.applyTransition(this, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (singleChoice) {
			Intent intent = new Intent();
			// The gid is prefixed with "superGroup-" in the returned extra, e.g. gid 42 becomes
			// "superGroup-42".
			intent.putExtra("gid", "superGroup-" + groupAdapter.getGroup(position).getGid());
			intent.putExtra("groupName", groupAdapter.getGroup(position).getGroupName());
			intent.putExtra("avatarurl", groupAdapter.getGroup(position).getThumb());
			setResult(Activity.RESULT_OK, intent);
			// Only the result and transition are set here; this method does not call finish.
			AppUtils.applyTransition(this, true);
		} else {
			Intent intent = new Intent(GroupListUI.this, GroupDetailUI.class);
			intent.putExtra("status", groupAdapter.getGroup(position).getStatus());
			intent.putExtra("gid", groupAdapter.getGroup(position).getGid());
			// Started with 8080 so coming back from details refreshes the list.
			startActivityForResult(intent, 8080);
			AppUtils.applyTransition(this, false);
		}
	}
}
