/*
 * Reports a tapped group's gid to the adapter's OnItemSelectedListener. The callback is read when
 * the tap happens, so one set after binding still receives it. With no callback set, the tap is
 * ignored.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.GroupVo;

class GroupSelectClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;
    private final GroupVo group;

    GroupSelectClickListener(NearbyListAdapter adapter, GroupVo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onItemSelected(this.group.getGid());
        }
    }
}
