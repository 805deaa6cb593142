/*
 * Forwards a tap on a selected-contact avatar to SelectContactUI.onAvatarClick. It passes the
 * ImageView captured at construction, not the clicked view.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.widget.ImageView;

class SelectContactAvatarClick implements View.OnClickListener {
    final SelectContactUI owner;
    private final ImageView avatar;

    SelectContactAvatarClick(SelectContactUI selectContactUI, ImageView iv) {
        owner = selectContactUI;
        avatar = iv;
    }

    @Override
    public void onClick(View v) {
        owner.onAvatarClick(avatar);
    }
}
