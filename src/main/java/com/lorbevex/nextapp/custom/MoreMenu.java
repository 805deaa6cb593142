package com.lorbevex.nextapp.custom;

import android.app.Activity;

import com.lorbevex.nextapp.R;

/**
 * The "more" menu of the QR card screen: 0 share the card, 1 save it to the phone, 2 scan a code.
 */
public class MoreMenu extends MenuPopup {

    public MoreMenu(Activity activity) {
        super(activity, activity.getResources().getStringArray(R.array.qr_more_menu));
    }

    public void setOnMenuItemClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
