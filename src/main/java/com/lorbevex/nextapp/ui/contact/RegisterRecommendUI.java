/*
 * Shows the horizontally scrolling recommendations after registration, loaded from the
 * recommend/recommend_user API. Confirm leads to the add-contact-friends screen, either directly
 * or through a dialog. Give-up opens the main screen, and the back key is ignored.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MyHorizontalScrollView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 展示注册成功之后的系统推荐的滑动层
 *
 */
public class RegisterRecommendUI extends BaseFragmentActivity {
	
	//推荐用户数据对象
	ArrayList recommendList;
	
	/**
	 * The recommendation scroll view, found in initViews.
	 */
	MyHorizontalScrollView scrollView = null;

	private TextView confirmButton,giveUpButton;

	@Override
	protected void initLayout() {
		setContentView(R.layout.register_recommend);
	}

	@Override
	protected void initViews() {
		scrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalscrollview);
		confirmButton = (TextView) findViewById(R.id.confirm);
		giveUpButton = (TextView) findViewById(R.id.giveUp);
		findViewById(R.id.app_back).setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		giveUpButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.new_friends));
		// Starts with an empty list before the request is issued.
		recommendList = new ArrayList();
		//加载推荐列表
		JSONObject temp = apiClient.buildParams("recommend", "recommend_user", NextApplication.currentUser.getToken(), new HashMap());
		// RegisterRecommendLoadCallback receives the recommend_user response.
		apiClient.request(temp,new RegisterRecommendLoadCallback(this));
	}
	
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm :
			// If the tempGxb preference (default false) is set, the user goes directly to the
			// add-contact-friends screen. Otherwise a dialog asks first.
			if(PrefsHelper.getBooleanDefaultFalse(this,"userinfo","tempGxb")){
				startActivity(new Intent(this, AddContactFriendsNewUI.class));
				AppUtils.applyTransition(this, false);
			}else{
				MyViewDialogFragment mdf = new MyViewDialogFragment();
				mdf.setTexts(getString(R.string.notif),getString(R.string.yueni_accect_contact));
				mdf.setOkListener(new RegisterRecommendAddCallback(this));
				// Unlike the list screen's dialog, this one also has a cancel handler,
				// RegisterRecommendSkipCallback.
				mdf.setCancelListener(new RegisterRecommendSkipCallback(this));
				mdf.show(getSupportFragmentManager(), "mdf");
			}
			break;
		case R.id.giveUp :
			// Give-up goes straight to the main screen and passes true to applyTransition.
			startActivity(new Intent(this, MainFragmentUI.class));
			AppUtils.applyTransition(this, true);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
