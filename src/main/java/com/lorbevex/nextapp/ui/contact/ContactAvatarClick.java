/*
 * Forwards a tap on an avatar created by ContactLoadHandler to SelectContactUI.onAvatarClick. It
 * passes the ImageView captured at construction, not the clicked view.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.widget.ImageView;

class ContactAvatarClick implements View.OnClickListener {
    final ContactLoadHandler owner;
    private final ImageView avatar;

    ContactAvatarClick(ContactLoadHandler handler, ImageView iv) {
        owner = handler;
        avatar = iv;
    }

    @Override
    public void onClick(View v) {
        owner.loader.owner.onAvatarClick(avatar);
    }
}
