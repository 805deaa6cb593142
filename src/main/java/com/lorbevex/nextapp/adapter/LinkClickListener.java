/*
 * Opens the item's url through AppUtils.openUrl when the link card of an extend-type-1 row is
 * tapped.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;

final class LinkClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    LinkClickListener(DynamicAdapter adapter, Dynamic dynamic) {
		this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View ww) {
        AppUtils.openUrl(dynamic.getUrl(), adapter.context);
    }

}
