/*
 * Starts NearbyInviteUI from the adapter's context when tapped, then applies the app's screen
 * transition. No row data is passed to the new screen. The Activity cast means the adapter must
 * hold an Activity context.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.util.AppUtils;

class NearbyInviteClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;

    NearbyInviteClickListener(NearbyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, NearbyInviteUI.class));
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
