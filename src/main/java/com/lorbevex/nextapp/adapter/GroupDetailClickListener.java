/*
 * Opens GroupDetailUI for the group bound to a nearby-list row. onClick passes the group's status
 * and gid as extras, starts the screen from the adapter's context and then applies the app
 * transition. The transition casts that context to Activity, so the adapter must be built with an
 * Activity.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupVo;

class GroupDetailClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;
    private final GroupVo group;

    GroupDetailClickListener(NearbyListAdapter adapter, GroupVo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GroupDetailUI.class);
        intent.putExtra("status", this.group.getStatus());
        intent.putExtra("gid", this.group.getGid());
        adapter.context.startActivity(intent);
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
