package com.lorbevex.nextapp.ui.nearby;

import android.view.View;
import android.widget.ImageView;

class PhotoClickListener implements View.OnClickListener {

    final LauncherNearByPeopleUI owner;
    private final ImageView imageView;

    PhotoClickListener(LauncherNearByPeopleUI owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Acts on the image view captured at construction, not on the clicked view v.
     */
    public void onClick(View v) {
        owner.removeSelectedAvatar(imageView);
    }
}
