/*
 * Maps a choice in the blacklist type menu to an action. The index itself, as a string, becomes
 * the type sent to toggleBlackList, so index 2 sends "2". Index 5 is the exception: if the profile
 * has loaded, it opens a separate screen for result code 2 and passes the friend's uid as "buid".
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.ui.nearby.AddInBlackOtherUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

class FriendTypeClickListener implements OptionSelectListener {

    final FriendFragment fragment;

    FriendTypeClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        String type = String.valueOf(index);
        Logger.debug("KKK", "type = " + type);
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("5", type)) {
                if (fragment.friendInfo == null) {
                    fragment.showToast("个人资料未加载完成");
                } else {
                    Intent intent = new Intent(fragment.getActivity(), AddInBlackOtherUI.class);
                    intent.putExtra("buid", fragment.friendInfo.getUid());
                    fragment.startActivityForResult(intent, 2);
                    AppUtils.applyTransition(fragment.getActivity(), false);
                }
            } else {
                fragment.toggleBlackList(type);
            }
        }
    }
}
