package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;

import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.nearby.LauncherInviteSimpleUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

class FriendActionSelectListener implements OptionSelectListener {

    final FriendFragment fragment;

    FriendActionSelectListener(FriendFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onSelect(int index) {
        // Index 0 opens an invitation to this user, and any other index opens contact selection.
        // Both do nothing until userInfo has loaded.
        if (index == 0) {
            if (fragment.userInfo != null) {
                DatingUtils.getInstance().setUser(fragment.userInfo);
                DatingUtils.getInstance().setDatingWithMe(true);
                Intent intent = new Intent(fragment.getActivity(), LauncherInviteSimpleUI.class);
                // Roam coordinates are passed only in roam mode. Otherwise the next screen gets no
                // location extras.
                if (fragment.isRoam) {
                    intent.putExtra("isRoam", fragment.isRoam);
                    intent.putExtra("lat", fragment.roamLat);
                    intent.putExtra("lon", fragment.roamLon);
                }
                fragment.startActivity(intent);
                AppUtils.setTransition(fragment.getActivity(), false);
            }
        } else {
            if (fragment.userInfo != null) {
                DatingUtils.getInstance().setUser(fragment.userInfo);
                Intent intent = new Intent(fragment.getActivity(), SelectContactUI.class);
                // Users in uidList cannot be picked. The result returns with request code 0.
                intent.putExtra("cantSelectList", fragment.uidList);
                fragment.startActivityForResult(intent, 0);
                AppUtils.setTransition(fragment.getActivity(), false);
            }
        }
    }
}
