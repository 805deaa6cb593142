/*
 * Routes choices from the profile menu, whose items differ for friends and non-friends. For a
 * friend, indices 0 to 3 edit the note, report, blacklist and toggle the friendship, and other
 * indices do nothing. For anyone else, index 0 blacklists after a confirmation dialog and any
 * other index opens the blacklist type menu. A user who is already blacklisted is toggled straight
 * back with type "6" without a prompt.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;

class FriendMenuListener implements OptionSelectListener {

    final FriendFragment fragment;

    FriendMenuListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        if (fragment.isFriend) {
            switch (index) {
                case 0:
                    fragment.showEditNoteDialog();
                    break;
                case 1:
                    AppUtils.reportUser(fragment.getActivity(), fragment.friendInfo.getUid());
                    break;
                case 2:
                    // Removing from the blacklist sends type "6" directly, while adding first goes
                    // through the type menu.
                    if (fragment.inBlack) {
                        fragment.toggleBlackList("6");
                    } else {
                        fragment.showBlackTypeMenu();
                    }
                    break;
                case 3:
                    fragment.toggleFriend();
                    break;
            }
        } else {
            if (index == 0) {
                if (fragment.inBlack) {
                    fragment.toggleBlackList("6");
                } else {
                    MyViewDialogFragment dialog = new MyViewDialogFragment();
                    dialog.setTexts(fragment.getString(R.string.make_sure_addin_black), fragment.getString(R.string.add_in_black_content));
                    // The listener calls toggleBlackList("6") only when the dialog's OK callback
                    // fires.
                    dialog.setOkListener(new FriendBlackConfirmListener(this));
                    dialog.show(fragment.getFragmentManager(), "mdf");
                }
            } else {
                fragment.showBlackTypeMenu();
            }
        }
    }
}
