/*
 * Opens DynamicDetailUI when the row itself is tapped, passing the item's doid and JSON, then
 * applies the screen transition.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;

final class ItemClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    ItemClickListener(DynamicAdapter adapter, Dynamic dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View viewx) {
        // Uses the same extras as ContentClickListener and ReplyOpenListener, so all three reach
        // the same detail screen.
        Intent inten = new Intent(adapter.activity,DynamicDetailUI.class);
        inten.putExtra("doid", dynamic.getDoid());
        inten.putExtra("dynamic", dynamic.getJson());
        adapter.activity.startActivity(inten);
        AppUtils.applyTransition(adapter.activity, false);
    }

}
