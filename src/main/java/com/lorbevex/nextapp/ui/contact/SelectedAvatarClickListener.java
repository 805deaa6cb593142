/*
 * Forwards a click on a selected-contact avatar to the screen's onAvatarClick.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.widget.ImageView;

class SelectedAvatarClickListener implements View.OnClickListener {
    final SelectContactItemClickListener owner;
    private final ImageView avatar;

    SelectedAvatarClickListener(SelectContactItemClickListener listener, ImageView avatar) {
        owner = listener;
        this.avatar = avatar;
    }

    @Override
    public void onClick(View view) {
        // The avatar captured at creation is passed, not the clicked view. owner.owner is the
        // SelectContactUI.
        owner.owner.onAvatarClick(avatar);
    }
}
