/*
 * Settings screen for offline mode with two actions. One asks for confirmation and hands the OK
 * press to ClearAllCallback. The other opens a bundled HTML guide in WebViewUI.
 */
package com.lorbevex.nextapp.ui.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.setting.WebViewUI;
import com.lorbevex.nextapp.util.AppUtils;

public class OffLineSetUI extends BaseFragmentActivity
{
	@Override
	protected void initLayout()
	{
		setContentView(R.layout.offline_set_layout);
		readExtras();
	}

	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initListeners()
	{
		// Both rows route to onClick below, which tells them apart by view id.
		findViewById(R.id.exitOffline).setOnClickListener(this);
		findViewById(R.id.aboutOffLine).setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		setTitleText(getResources().getString(R.string.setting));
	}

	private void readExtras()
	{
		if (getIntent() != null) {
			getIntent().getExtras();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.exitOffline:

				MyViewDialogFragment dialog = new MyViewDialogFragment();
				// The OK button is wired to ClearAllCallback, so clearing happens only once the
				// user confirms in this dialog.
				dialog.setTexts(getString(R.string.logout_warn), getString(R.string.exit_offline_warn_title));
				dialog.setOkListener(new ClearAllCallback(OffLineSetUI.this));
				dialog.show(getSupportFragmentManager(), "mdf");
				break;
			case R.id.aboutOffLine:
				Intent intent = new Intent(OffLineSetUI.this, WebViewUI.class);
				// Points WebViewUI at a page packaged in the app's assets, so the guide opens
				// without a network connection. The title extra sets the header text, and
				// isHiddenRightBtn hides the header's right button.
				intent.putExtra("loadUrl", "file:///android_asset/offline/offline.html");
				intent.putExtra("title", getString(R.string.use_guide));
				intent.putExtra("isHiddenRightBtn", true);
				startActivity(intent);
				AppUtils.applyTransition(OffLineSetUI.this,false);
				break;
		}
	}

}
