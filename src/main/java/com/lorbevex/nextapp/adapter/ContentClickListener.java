/*
 * Handles a tap on a row's message text by opening DynamicDetailUI for that item, unless
 * UrlLinkMovementMethod has flagged the tap.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;

final class ContentClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    ContentClickListener(DynamicAdapter adapter, Dynamic dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View viewx) {
        // When the static urlClicked flag is set, this tap only clears it and opens nothing; the
        // next tap with the flag clear opens the detail screen.
        if(UrlLinkMovementMethod.urlClicked){
            UrlLinkMovementMethod.urlClicked = false;
        }else {
            Intent intent = new Intent(adapter.activity,DynamicDetailUI.class);
            // The detail screen gets both the item's doid and its JSON.
            intent.putExtra("doid", dynamic.getDoid());
            intent.putExtra("dynamic", dynamic.getJson());
            adapter.activity.startActivity(intent);
            AppUtils.applyTransition(adapter.activity, false);
        }
    }

}
