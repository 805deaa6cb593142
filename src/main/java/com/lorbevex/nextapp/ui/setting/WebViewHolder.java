package com.lorbevex.nextapp.ui.setting;

/**
 * Holds the owning WebViewUI and keeps no other state.
 */
class WebViewHolder {

    final WebViewUI ui;

    WebViewHolder(WebViewUI ui) {
        this.ui = ui;
    }
}
