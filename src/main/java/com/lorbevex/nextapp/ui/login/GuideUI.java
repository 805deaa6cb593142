/*
 * Shows the intro pager, with a circle page indicator and register and login buttons that each
 * have their own click listener. When the activity is opened with the boolean extra "isAbout" set,
 * the bottom background is made invisible. onPause and onResume report the lifecycle to
 * MobclickAgent.
 */
package com.lorbevex.nextapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GuideAdapter;
import com.umeng.analytics.MobclickAgent;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;
import com.evnolor.custom.viewpagerindicator.PageIndicator;

public class GuideUI extends FragmentActivity {

	private GuideAdapter adapter = null;
	private ViewPager viewPager;
	private TextView registerButton, loginButton;
	private PageIndicator pageIndicator;

	private boolean fromAbout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_layout);
		// A launch without extras keeps fromAbout false and the bottom background visible;
		// INVISIBLE still keeps the background's space in the layout.
		if (getIntent() != null && getIntent().getExtras() != null) {
			fromAbout = getIntent().getBooleanExtra("isAbout", false);
			if (fromAbout) {
				findViewById(R.id.bottom_bg).setVisibility(View.INVISIBLE);
			}
		}
		adapter = new GuideAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// setViewPager is called after setAdapter, so the pager already has its pages when the
		// indicator attaches.
		pageIndicator.setViewPager(viewPager);
		
		registerButton = (TextView) findViewById(R.id.guide_register);
		loginButton = (TextView) findViewById(R.id.guide_login);
		registerButton.setOnClickListener(new GuideRegisterClickListener(this));
		loginButton.setOnClickListener(new GuideLoginClickListener(this));
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
