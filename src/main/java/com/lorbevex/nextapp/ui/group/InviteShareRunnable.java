/*
 * Builds the parameter bundle for a group invitation and passes it, with a QqShareListener, to the
 * activity's qqShare object. The summary joins the bracketed group name and the invitation code
 * read from the screen. The link carries the group id as its gid parameter.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Bundle;

import com.lorbevex.nextapp.R;

class InviteShareRunnable implements Runnable {

    final GroupInviteMemberUI activity;

    InviteShareRunnable(GroupInviteMemberUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String groupName = "【" + activity.groupNameView.getText().toString() + "】,";

        String invitationCode = activity.groupIdView.getText().toString();
        String inviteInfo = invitationCode + ",一起加入吧！约你不见不散.";

        String groupIds = String.valueOf(activity.groupId);
        Bundle params = new Bundle();
        // Clears bits 1 and 2 of sourceType before it goes out as cflag, so a sourceType of 7
        // becomes 4; the cleared value is also kept on the activity.
        activity.sourceType = activity.sourceType & ~1;
        activity.sourceType = activity.sourceType & ~2;
        params.putInt("req_type", activity.selectMode);
        params.putInt("cflag", activity.sourceType);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putString("targetUrl", "http://share.example/app/share_group_info.html?gid=" + groupIds);
        params.putString("summary", "我加入了约你的兴趣群组" + groupName + inviteInfo);
        params.putString("imageUrl", activity.groupAvatarUrl);
        params.putString("title", activity.getString(R.string.invite_you_addin));

        activity.qqShare.a(activity, params, new QqShareListener(this));
    }
}
