/*
 * Opens PraiseListUI for a row's item when its praise header is tapped, identifying the item by
 * doid.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;

final class PraiseListClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
    private final Dynamic dynamic;

    PraiseListClickListener(DynamicAdapter adapter, Dynamic dynamic) {
		this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,PraiseListUI.class);
        // This caller always sends type 1.
        intent.putExtra("type", 1);
        intent.putExtra("doid", dynamic.getDoid());
        adapter.context.startActivity(intent);
        // Starts and transitions through the adapter context, which must therefore be an Activity.
        AppUtils.applyTransition((Activity)adapter.context, false);
    }

}
