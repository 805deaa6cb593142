/*
 * Opens the profile of one praising user from a row's avatar strip.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.UserInfo;

final class PraiseAvatarClickListener implements View.OnClickListener {
    private final Dynamic dynamic;
    final DynamicAdapter adapter;
    /**
     * An index into the item's support list (0 to 4 as getView sets it), not the row position.
     */
    private final int position;

    PraiseAvatarClickListener(DynamicAdapter adapter, Dynamic dynamic, int position) {
		this.adapter = adapter;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onClick(View heardView) {
        // The cast requires the adapter context to be an Activity.
        AppUtils.openUserInfo((Activity)adapter.context, (UserInfo) dynamic.getSupportList().get(position), false);
    }

}
