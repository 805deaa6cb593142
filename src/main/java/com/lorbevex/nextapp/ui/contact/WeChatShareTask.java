/*
 * Builds a QQ share bundle from AddFriendsUI's share settings and passes it, with a
 * QqShareListener, to owner.qqInfo.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Bundle;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.model.UserInfo2;
import com.tencent.connect.share.QQShare;

class WeChatShareTask implements Runnable {
    final AddFriendsUI owner;

    WeChatShareTask(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        // Clears the QZone auto-open and QZone item-hide bits from selectCount, which is then sent
        // as cflag. A value with both bits set ends up with neither.
        owner.selectCount = (owner.selectCount &= ~QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        owner.selectCount = (owner.selectCount &= ~QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        params.putInt("req_type", owner.shareMode);
        params.putInt("cflag", owner.selectCount);
        params.putString("appName", owner.getString(R.string.app_name));
        params.putString("targetUrl", "http://www.app-site.example");
        params.putString("summary", owner.getString(R.string.shared_to_wx_friends_summary));
        UserInfo2 user = DatingUtils.getInstance().getUser();
        // The user's avatar is the image only when DatingUtils has a user and singleSelect is set;
        // otherwise a fixed icon is used. In both cases the title is the current user's nickname
        // followed by 的邀约.
        if (user != null && owner.singleSelect) {
            params.putString("imageUrl", user.getAvatar());
            params.putString("title", NextApplication.currentUser.getNickname().concat("的邀约"));
        } else {
            params.putString("imageUrl", "http://www.app-site.example/common/images/icon.png");
            params.putString("title", NextApplication.currentUser.getNickname().concat("的邀约"));
        }
        owner.qqInfo.a(owner, params, new QqShareListener(this));
    }
}
