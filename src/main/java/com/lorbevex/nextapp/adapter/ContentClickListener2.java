/*
 * Opens the detail screen for a feed entry when its message text is tapped, passing the entry's id
 * and JSON.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.setting.HotDynamicDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class ContentClickListener2 implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;

    ContentClickListener2(HotDynamicAdapter adapter, FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    public void onClick(View v) {
        // While the static urlClicked flag is set, the tap is consumed here and the flag is reset,
        // so no detail screen opens and the next tap goes through.
        if (UrlLinkMovementMethod.urlClicked) {
            UrlLinkMovementMethod.urlClicked = false;
            return;
        }
        Intent intent = new Intent(adapter.activity, HotDynamicDetailUI.class);
        // The builder turns the id into a String whatever its type, and it is put under the key
        // doid.
        StringBuilder sb = new StringBuilder();
        sb.append(dynamic.getDoid());
        intent.putExtra("doid", sb.toString());
        intent.putExtra("dynamic", dynamic.getJson());
        adapter.activity.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }
}
