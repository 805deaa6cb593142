/*
 * Confirms blacklisting from FriendMenuListener's dialog: when its callback fires and a profile is
 * loaded, the fragment toggles the blacklist with type "6".
 */
package com.lorbevex.nextapp.ui.fragment;

class FriendBlackConfirmListener implements CancelCallback {
    final FriendMenuListener ownerListener;

    FriendBlackConfirmListener(FriendMenuListener listener) {
        ownerListener = listener;
    }

    @Override
    public void onCancel() {
        if (ownerListener.fragment.friendInfo != null) {
            ownerListener.fragment.toggleBlackList("6");
        }
    }
}
