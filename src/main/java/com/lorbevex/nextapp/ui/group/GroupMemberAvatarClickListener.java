/*
 * Click listener bound to one selected-member avatar; a click asks the member list activity to
 * remove that avatar.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.widget.ImageView;

class GroupMemberAvatarClickListener implements View.OnClickListener {

    final GroupMemberListUI activity;
    private final ImageView avatarView;

    GroupMemberAvatarClickListener(GroupMemberListUI activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View v) {
        activity.removeSelectedAvatar(avatarView);
    }
}
