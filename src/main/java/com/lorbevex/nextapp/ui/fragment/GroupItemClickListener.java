/*
 * Opens the detail screen of the group the user tapped in their group list, passing the group's
 * status and gid.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupVo;

class GroupItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final MySelfFragment owner;

    GroupItemClickListener(MySelfFragment owner)
    {
    	this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(owner.getActivity(), GroupDetailUI.class);
        // position indexes straight into currentUser's groups, so the displayed list must keep the
        // same order, and a logged-in user is required.
        intent.putExtra("status", ((GroupVo)NextApplication.currentUser.getGroups().get(position)).getStatus());
        intent.putExtra("gid", ((GroupVo)NextApplication.currentUser.getGroups().get(position)).getGid());
        owner.startActivity(intent);
        AppUtils.applyTransition(owner.getActivity(), false);
    }
}
