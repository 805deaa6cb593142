/*
 * WebViewClient for QuickMarkUI that keeps every link inside its WebView and hides the progress
 * bar, through progressHandler message 0, when a page finishes or fails to load.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResultWebViewClient extends WebViewClient {
    final QuickMarkUI activity;
    ResultWebViewClient(QuickMarkUI activity){
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressHandler.sendEmptyMessage(0);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded here and true is returned, so each link, whatever its scheme, is
        // handed to this same WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // A failed load hides the bar as well, so it does not keep spinning over an error page.
        activity.progressHandler.sendEmptyMessage(0);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
