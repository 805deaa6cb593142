/*
 * Settings screen whose rows each lead to another screen. Three rows open WebViewUI on a fixed
 * document page, passing a title and a flag to hide the right button. One row opens this app's
 * store listing, one opens ConnectionUsUI, and one opens GuideUI. Views are looked up in initViews
 * before initListeners registers this activity as their click handler, and initData fills in the
 * title and version label.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.login.GuideUI;
import com.lorbevex.nextapp.util.AppUtils;

public class AboutUsUI extends BaseFragmentActivity {
	private RelativeLayout appDescriptionLayout = null;
	private RelativeLayout userDealLayout = null;
	private RelativeLayout priceYueniLayout = null;
	private RelativeLayout versionDescLayout = null;
	private RelativeLayout connectionUsLayout = null;
	private RelativeLayout logoLayout = null;
	private RelativeLayout guideLayout = null;
	private TextView versionNumberText = null;

	@Override
	protected void initLayout() {
		setContentView(R.layout.about_us_layout);
	}

	@Override
	protected void initViews() {
		appDescriptionLayout = (RelativeLayout) findViewById(R.id.appDescription);
		userDealLayout = (RelativeLayout) findViewById(R.id.userDeal);
		priceYueniLayout = (RelativeLayout) findViewById(R.id.priceYueni);
		versionDescLayout = (RelativeLayout) findViewById(R.id.versionDesc);
		connectionUsLayout = (RelativeLayout) findViewById(R.id.connectionUs);
		logoLayout = (RelativeLayout) findViewById(R.id.logoRelative);
		guideLayout = (RelativeLayout) findViewById(R.id.guideBody);
	}

	@Override
	protected void initListeners() {
		appDescriptionLayout.setOnClickListener(this);
		userDealLayout.setOnClickListener(this);
		priceYueniLayout.setOnClickListener(this);
		versionDescLayout.setOnClickListener(this);
		connectionUsLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.about_us));
		versionNumberText = (TextView) findViewById(R.id.versionNumberTv);
		// The version name is shown wrapped in parentheses.
		versionNumberText.setText("(" + AppUtils.getVersionName(getApplicationContext()) + ")");
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. The switch then routes by view id, and any
		// unmatched id does nothing.
		super.onClick(v);
		// This intent is built on every click but started only by the three document rows. Each of
		// those rows sets the same three extras: loadUrl, title and isHiddenRightBtn.
		Intent intent = new Intent(AboutUsUI.this,WebViewUI.class);
		switch (v.getId()) {
		case R.id.appDescription:
			intent.putExtra("loadUrl", "http://open.app.example/document/appintro.html");
			intent.putExtra("title", getString(R.string.setting_app_info));
			intent.putExtra("isHiddenRightBtn", true);
			startActivity(intent);
			// Every screen switch except the store link is followed by applyTransition with false.
			AppUtils.applyTransition(AboutUsUI.this, false);
			break;
		case R.id.userDeal:
			intent.putExtra("loadUrl", "http://open.app.example/document/agreement.html");
			intent.putExtra("title", getString(R.string.setting_user_deal));
			intent.putExtra("isHiddenRightBtn", true);
			startActivity(intent);
			AppUtils.applyTransition(AboutUsUI.this, false);
			break;
		case R.id.priceYueni:
			// The market URI carries this app's own package name, so it points at the app's own
			// listing. NEW_TASK is added to that intent, and no transition is applied in this
			// branch.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
			goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goMarket);
			break;
		case R.id.versionDesc:
			intent.putExtra("loadUrl", "http://open.app.example/document/verintroandroid.html");
			intent.putExtra("title", getString(R.string.setting_version_info));
			intent.putExtra("isHiddenRightBtn", true);
			startActivity(intent);
			AppUtils.applyTransition(AboutUsUI.this, false);
			break;
		case R.id.connectionUs:
			startActivity(new Intent(AboutUsUI.this, ConnectionUsUI.class));
			AppUtils.applyTransition(AboutUsUI.this, false);
			break;
		case R.id.guideBody:
			Intent guideIntent = new Intent(AboutUsUI.this, GuideUI.class);
			// GuideUI gets isAbout set to true.
			guideIntent.putExtra("isAbout", true);
			startActivity(guideIntent);
			AppUtils.applyTransition(AboutUsUI.this, false);
			break;
		default:
			break;
		}
	}
}
