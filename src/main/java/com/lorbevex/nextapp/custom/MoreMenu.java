package com.lorbevex.nextapp.custom;

import android.app.Activity;

/**
 * The "more" menu of the QR card screen: 0 share the card, 1 save it to the phone, 2 scan a code.
 */
public class MoreMenu extends MenuPopup {

    public MoreMenu(Activity activity) {
        super(activity, new String[] { "分享二维码", "保存到手机", "扫描二维码" });
    }

    public void setOnMenuItemClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
