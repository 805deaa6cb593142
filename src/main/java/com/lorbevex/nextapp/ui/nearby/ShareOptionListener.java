/*
 * Maps a share-menu index to a target: 0 and 1 call shareToWeChat with false and true, 2 shares to
 * QQ with a drawable URI as the image, and any other index does nothing. Each of the three targets
 * needs timeInfo; when it is null, a toast is shown instead and nothing is shared.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.net.Uri;

import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class ShareOptionListener implements OnIndexSelectedListener {
    final DatingCardUI ui;

    ShareOptionListener(DatingCardUI datingCardUI) {
        this.ui = datingCardUI;
    }

    @Override
    public void onSelected(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                if (this.ui.timeInfo != null) {
                    this.ui.shareToWeChat(false, this.ui.timeInfo.toString());
                    return;
                } else {
                    this.ui.showToast("分享内容为空");
                    return;
                }
            case 1:
                if (this.ui.timeInfo != null) {
                    this.ui.shareToWeChat(true, this.ui.timeInfo.toString());
                    return;
                } else {
                    this.ui.showToast("分享内容为空");
                    return;
                }
            case 2:
                if (this.ui.timeInfo != null) {
                    // The android.resource URI names the shared_to_social drawable inside the
                    // app's own package.
                    Uri imageUri = Uri.parse("android.resource://com.lorbevex.nextapp/drawable/shared_to_social");
                    this.ui.shareManager.shareActivityToQq(this.ui, this.ui.tid, imageUri == null ? "" : imageUri.toString(), null, this.ui.timeInfo.toString());
                    return;
                } else {
                    this.ui.showToast("分享内容为空");
                    return;
                }
            default:
                return;
        }
    }
}
