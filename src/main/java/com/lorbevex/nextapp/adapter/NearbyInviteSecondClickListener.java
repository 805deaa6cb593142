/*
 * Opens NearbyInviteUI without extras from the adapter's context, then runs the app transition on
 * it. The context is cast to Activity for the transition, so an adapter built with any other
 * context throws here.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.util.AppUtils;

class NearbyInviteSecondClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;

    NearbyInviteSecondClickListener(NearbyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, NearbyInviteUI.class));
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
