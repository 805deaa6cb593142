/*
 * Starts SocialCircleUI from the adapter's context with no extras, then applies the app
 * transition. The context is cast to Activity for the transition, so the adapter must be created
 * with an Activity.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.util.AppUtils;

class SocialCircleClickListener2 implements View.OnClickListener {
    final NearbyListAdapter adapter;

    SocialCircleClickListener2(NearbyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, SocialCircleUI.class));
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
