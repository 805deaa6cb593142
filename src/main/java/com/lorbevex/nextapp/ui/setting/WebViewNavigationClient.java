package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

class WebViewNavigationClient extends WebViewClient {
	final WebViewUI host;
	
	WebViewNavigationClient(WebViewUI host) {
		this.host = host;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		host.loadUrl = url;
	    host.canShare = true;
		host.loadingBar.setVisibility(View.GONE);
		view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('img')[0].src);");
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		host.canShare = false;
		host.shareIconUrl = null;
		host.loadingBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("KKK", "url = " + url);
		if (!TextUtils.isEmpty(url) && url.startsWith("intent://view?")) {
			try {
				String[] urlArray = url.split(";");
				String[] intentArray = TextUtils.split(urlArray[2], "=");
				if (TextUtils.equals("event", intentArray[1]) || TextUtils.equals("shopevent", intentArray[1])) {
					String[] eventIdArray = TextUtils.split(urlArray[0].substring(urlArray[0].indexOf("?") + 1, urlArray[0].indexOf("#")), "=");
					if (!TextUtils.isEmpty(eventIdArray[1])) {
						if (TextUtils.equals("event", intentArray[1]))
							AppUtils.openEvent(host, Integer.valueOf(eventIdArray[1]));
						else if (TextUtils.equals("shopevent", intentArray[1]))
							AppUtils.openShopActivityDetail(host, Integer.valueOf(eventIdArray[1]));
					}
				}
			} catch (Exception e) {
				// A parse failure, such as too few segments or a non-numeric id, instead opens the
				// view's current URL in an external viewer.
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri content_url = Uri.parse(view.getUrl());
				intent.setData(content_url);
				host.startActivity(intent);
			}
			host.finish();
			return false;
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
