/*
 * In-app browser: initLayout reads the URL, title and share-button flag from the intent,
 * initListeners configures the WebView and its clients, and initData loads the URL. The share
 * button opens a four-item grid handled by WebMenuClickListener. Results come back through
 * onActivityResult: request 0 is a picked contact, who gets a share message and an opened chat;
 * request 100 is a picked group, shared through shareToGroup. Back keys walk the page history
 * before leaving.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicShopDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

public class WebViewUI extends BaseFragmentActivity {
	private WebView webView = null;
	private ImageView webImageView = null;
	private ImageView moreButton;
	String loadUrl = null;// 要加载的URL
	String title = "";
	String shareTitle = "";
	String shareIconUrl;
	/**
	 * While false, shareToGroup does nothing.
	 */
	boolean canShare = false;
	ProgressBar loadingBar;
	Dialog progressDialog;
	private boolean hideRightBtn=false;

	final void shareToGroup(String gid) {
		if (canShare && !TextUtils.isEmpty(loadUrl)) {
			// With an icon URL, the image is loaded into webImageView and
			// ShareImageLoadingListener carries the group id on; without one, the share screen
			// opens at once with shareType 1.
			if (shareIconUrl != null)
				NextApplication.displayNoneWithListener(webImageView, shareIconUrl, new ShareImageLoadingListener(WebViewUI.this, gid));
			else {
				Intent intent = new Intent(this, CreateDynamicShopDetailUI.class);
				intent.putExtra("title", shareTitle);
				intent.putExtra("htmlUrl", loadUrl);
				intent.putExtra("shareType", 1);
				intent.putExtra("gid", gid);
				startActivity(intent);
				AppUtils.applyTransition(this, false);
			}
		}
	}

	private void readIntentExtras() {
		if (getIntent() != null) {
			// Expects the intent to carry extras; a missing isHiddenRightBtn reads as false, so
			// the share button shows.
			loadUrl = getIntent().getExtras().getString("loadUrl");
			title = getIntent().getExtras().getString("title");
			hideRightBtn=getIntent().getExtras().getBoolean("isHiddenRightBtn");
		}
	}

	final void selectContactToShare() {
		Intent intent = new Intent(this, SelectContactUI.class);
		// The picker allows groups and excludes id "1"; its result returns as request 0 in
		// onActivityResult.
		intent.putExtra("canSelectGroupAndSort", true);
		ArrayList<String> cantSelectList = new ArrayList<String>();
		cantSelectList.add("1");
		intent.putExtra("cantSelectList", cantSelectList);
		startActivityForResult(intent, 0);
		AppUtils.applyTransition(this, false);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.load_aboutus_webview);
		readIntentExtras();
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView1);
		webImageView = (ImageView) findViewById(R.id.webImage);
		moreButton = (ImageView) findViewById(R.id.detail_set);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initListeners() {

		moreButton.setOnClickListener(this);
		moreButton.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);// 使用localStorage则必须打开
		// Page script can call WebViewHolder's exposed methods through the global name HTMLOUT.
		webView.addJavascriptInterface(new WebViewHolder(WebViewUI.this), "HTMLOUT");
		String ua = webView.getSettings().getUserAgentString();
		// Keeps the platform user agent and adds " nextapp" after it, letting pages tell this
		// app's requests apart.
		webView.getSettings().setUserAgentString(ua.concat(" nextapp"));
		webView.setWebChromeClient(new WebTitleChromeClient(WebViewUI.this));
		webView.setWebViewClient(new WebViewNavigationClient(WebViewUI.this));
		webView.setDownloadListener(new WebDownloadListener(WebViewUI.this));
	}

	@Override
	protected void initData() {
		setTitleText(title);
		// Hiding runs before the icon is set; the icon is still applied to the hidden button.
		if(hideRightBtn)
			moreButton.setVisibility(View.GONE);
		moreButton.setImageResource(R.drawable.shareicon);
		// An empty or missing URL shows an error toast and loads nothing.
		if (TextUtils.isEmpty(loadUrl)) {
			showToast("载入页面错误，请重试...T_T...");
		} else {
			webView.loadUrl(loadUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ArrayList<UserInfo> selectList = (ArrayList<UserInfo>) data.getSerializableExtra("selectList");
			if (selectList != null && !selectList.isEmpty()) {
				UserInfo user = selectList.get(0);
				if (user != null) {
					boolean isGroup = false;
					boolean isSuperGroup = false;
					String id = user.getUid();
					// The id prefix picks the chat type: "group-" is a group, "superGroup-" a
					// super group; the full id, prefix included, is sent and opened.
					if (user.getUid().startsWith("group-")) {
						isGroup = true;
					}
					if (user.getUid().startsWith("superGroup-")) {
						isGroup = true;
						isSuperGroup = true;
					}
					// Falls back to a fixed icon when the page gave none.
					String url = shareIconUrl != null ? shareIconUrl : "http://cdn.share-icons.example/open/icon/activity_share.jpg_90_90_2_90.jpg";
					ChatNotifyManager.getInstance().sendShareMessage(id, user.getShowName(), user.getAvatar(), loadUrl, shareTitle, loadUrl, url, isGroup, true, isSuperGroup);
					AppUtils.openChat(WebViewUI.this, id, user.getAvatar(), user.getShowName(), user.getGender(), 1, false, isGroup, false, false, true);
				}
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			String gid = data.getStringExtra("gid");
			if (!TextUtils.isEmpty(gid) && gid.startsWith("superGroup-")) {
				gid = gid.replace("superGroup-", "");
				shareToGroup(gid);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_set:
			ArrayList<ShareItem> list = new ArrayList<ShareItem>();
			list.add(new ShareItem(getString(R.string.main_nearby_dynamic), R.drawable.shared_to_social_icon));
			list.add(new ShareItem(getString(R.string.shared_to_yueni_friends), R.drawable.shared_to_yueni_friends));
			list.add(new ShareItem(getString(R.string.group_space), R.drawable.group_space_share));
			list.add(new ShareItem(getString(R.string.copy_url), R.drawable.copy_url));
			AudioDialogView.showShareGrid(this, new WebMenuClickListener(this), list);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Tears the WebView down before the base class runs, and nulls the field so it is not
		// destroyed twice.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearHistory();
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; only then does the
		// activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
