/*
 * Maps a selected option to a share call on AddFriendsUI. Value 0 calls shareToWeChat(false), and
 * every other value calls shareToWeChat(true).
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class AddFriendsTabListener implements OptionSelectListener {
    final AddFriendsUI owner;

    AddFriendsTabListener(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void onSelect(int value) {
        if (value == 0) {
            owner.shareToWeChat(false);
        } else {
            owner.shareToWeChat(true);
        }
    }
}
