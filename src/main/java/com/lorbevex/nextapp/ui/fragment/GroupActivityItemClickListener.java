/*
 * Opens the detail screen for a tapped activity and passes its tid. The activity is read from
 * myAdapter at the tapped position, so this listener fits the list that adapter backs. Taps do
 * nothing once the fragment has no activity.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.util.AppUtils;

class GroupActivityItemClickListener implements AdapterView.OnItemClickListener {

    final GroupActivityFragment fragment;

    GroupActivityItemClickListener(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), GroupActivityDetailUI.class);
            intent.putExtra("tid", fragment.myAdapter.getGroupActivity(position).getTid());
            fragment.startActivity(intent);
            AppUtils.applyTransition(fragment.getActivity(), false);
        }
    }
}
