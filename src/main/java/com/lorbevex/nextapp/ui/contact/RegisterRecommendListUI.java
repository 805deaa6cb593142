/*
 * Shows the list of recommended friends after registration and loads it from the
 * recommend/recommend_friend API. It also starts a contact-upload service. Confirm sends one
 * add_friends request covering the chosen users, and close goes to the main screen. The back key
 * is ignored.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ContactRequestAdapter2;
import com.lorbevex.nextapp.model.UserTypeInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 展示注册成功之后的系统推荐列表
 *
 */
public class RegisterRecommendListUI extends BaseFragmentActivity {

	private TextView rightButton;

	TextView confirmButton;
	
	private ListView listView;
	
	//推荐用户数据对象
	List recommendList;
	
	ContactRequestAdapter2 adapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.recommend_list);
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		confirmButton = (TextView) findViewById(R.id.confirm);
		listView = (ListView) findViewById(R.id.listview);
		// The back control is hidden because this step can only be left through close or confirm.
		findViewById(R.id.app_back).setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.new_friends));
		rightButton.setText(getString(R.string.close_btn));
		rightButton.setVisibility(View.VISIBLE);
		recommendList = new ArrayList();
		adapter = new ContactRequestAdapter2(recommendList, this);
		listView.setAdapter(adapter);
		//加载推荐列表
		JSONObject temp = apiClient.buildParams("recommend", "recommend_friend", NextApplication.currentUser.getToken(), new HashMap());
		// The response is handled by RecommendListLoadCallback, which is given this screen.
		apiClient.request(temp,new RecommendListLoadCallback(this));
		// Asks the background service to run action_upload_contact, with no extra data.
		AppUtils.startService(this, "action_upload_contact", null);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm :
			// Confirm is disabled so it cannot be tapped again. addRecommendedFriends re-enables
			// it only on its early returns.
			confirmButton.setEnabled(false);
			addRecommendedFriends();
			break;
		case R.id.app_btn_right :
			startActivity(new Intent(this, MainFragmentUI.class));
			AppUtils.applyTransition(this, true);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Joins the uids of entries whose isSelected() is false into one comma-separated string and
	 * sends them as fuid to friend/add_friends. For example, uids 5 and 9 give "5,9," and then
	 * "5,9". If the list is empty, or no entries qualify, confirm is re-enabled and nothing is
	 * sent.
	 */
	private void addRecommendedFriends() {
		if(recommendList==null||recommendList.isEmpty()){
			confirmButton.setEnabled(true);
			return ;
		}
		final StringBuilder suids = new StringBuilder();
		for (Object object :recommendList) {
			UserTypeInfo user = (UserTypeInfo) object;
			if(!user.isSelected()){
				suids.append(user.getUid());
				suids.append(",");
			}
		}
		if(!suids.toString().isEmpty()){
			// Removes the trailing comma left by the loop.
			suids.deleteCharAt(suids.lastIndexOf(","));
		}
		if (TextUtils.isEmpty(suids.toString())) {
			confirmButton.setEnabled(true);
			return;
		}
		Map params = new HashMap();
		params.put("fuid", suids.toString());
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject values = NetRequest.getInstance().buildParams("friend", "add_friends", NextApplication.currentUser.getToken(),
				params);
		// RegisterDoneCallback handles the response for this screen.
		NetRequest.getInstance().request(values, new RegisterDoneCallback(this));
	}

}
