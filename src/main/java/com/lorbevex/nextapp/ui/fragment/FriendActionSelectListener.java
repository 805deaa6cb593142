/*
 * Turns a pick from a two-option menu about the shown friend into a new screen, and does nothing
 * while the fragment's friendInfo is still null. Option 0 opens the invite screen, and any other
 * index opens contact selection for a result. Both paths first store the friend in the DatingUtils
 * singleton and apply the same transition after starting the screen.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;

import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.nearby.LauncherInviteSimpleUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

class FriendActionSelectListener implements OptionSelectListener {

    final FriendFragment fragment;

    FriendActionSelectListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        if (index == 0) {
            if (fragment.friendInfo != null) {
                DatingUtils.getInstance().setUser(fragment.friendInfo);
                // Only the invite path marks the dating as being with the current user; the
                // contact path sets the user alone.
                DatingUtils.getInstance().setDatingWithMe(true);
                Intent intent = new Intent(fragment.getActivity(), LauncherInviteSimpleUI.class);
                // lat and lon are added only when isRoam is true, so outside roam mode the invite
                // screen gets no location extras.
                if (fragment.isRoam) {
                    intent.putExtra("isRoam", fragment.isRoam);
                    intent.putExtra("lat", fragment.lat);
                    intent.putExtra("lon", fragment.lon);
                }
                fragment.startActivity(intent);
                AppUtils.applyTransition(fragment.getActivity(), false);
            }
        } else {
            if (fragment.friendInfo != null) {
                DatingUtils.getInstance().setUser(fragment.friendInfo);
                Intent intent = new Intent(fragment.getActivity(), SelectContactUI.class);
                // uidList marks contacts that can't be picked, and request code 0 identifies this
                // result when it returns to the fragment.
                intent.putExtra("cantSelectList", fragment.uidList);
                fragment.startActivityForResult(intent, 0);
                AppUtils.applyTransition(fragment.getActivity(), false);
            }
        }
    }
}
