package com.lorbevex.nextapp.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link in WebViewUI that leads to a file rather than a page is handed to the system (browser or
 * download manager) to fetch.
 */
class WebDownloadListener implements DownloadListener {
	final WebViewUI host;

	WebDownloadListener(WebViewUI host) {
		this.host = host;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			host.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			host.showToast("无法下载该文件");
		}
	}
}
