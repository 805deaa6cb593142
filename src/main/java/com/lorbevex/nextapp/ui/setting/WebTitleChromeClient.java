/*
 * Saves each received page title as the host's share title, and shows it as the screen title only
 * when the host has no preset title.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient {
	final WebViewUI host;
	
	WebTitleChromeClient(WebViewUI host) {
		this.host = host;
	}
	
	@Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.shareTitle = title;
    	if (TextUtils.isEmpty(host.title))
		    host.setTitleText(title);
    }
}
