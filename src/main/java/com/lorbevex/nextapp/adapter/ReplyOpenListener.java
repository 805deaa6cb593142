/*
 * Opens the row item's detail screen from the more-replies link. getView shows that link only when
 * the reply count exceeds the loaded comments.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;

final class ReplyOpenListener implements View.OnClickListener {
    private final Dynamic dynamic;
    final DynamicAdapter adapter;

    ReplyOpenListener(DynamicAdapter adapter, Dynamic dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View viewx) {
        // Uses the same doid and JSON extras as ItemClickListener.
        Intent intent = new Intent(adapter.activity,DynamicDetailUI.class);
        intent.putExtra("doid", dynamic.getDoid());
        intent.putExtra("dynamic", dynamic.getJson());
        adapter.activity.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }

}
