package com.lorbevex.nextapp.ui.setting;

import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge of WebViewUI, exposed to the page as "HTMLOUT". When a page has loaded,
 * WebViewNavigationClient calls processHTML with the src of the page's first image, which becomes
 * the icon used when the page is shared.
 */
class WebViewHolder {

    final WebViewUI ui;

    WebViewHolder(WebViewUI ui) {
        this.ui = ui;
    }

    @JavascriptInterface
    public void processHTML(String imgSrc) {
        ui.shareIconUrl = imgSrc;
    }
}
