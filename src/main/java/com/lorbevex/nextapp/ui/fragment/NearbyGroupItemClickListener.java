/*
 * Opens the group detail screen for a tapped row and passes its gid. The group is read from
 * searchAdapter at the tapped position, so the listener fits the list that adapter backs. Taps are
 * ignored once the fragment has no activity.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class NearbyGroupItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyGroupSearchFragment fragment;

    NearbyGroupItemClickListener(NearbyGroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), GroupDetailUI.class);
            intent.putExtra("gid", fragment.searchAdapter.getGroup(position).getGid());
            fragment.startActivity(intent);
            AppUtils.applyTransition(fragment.getActivity(), false);
        }
    }
}
