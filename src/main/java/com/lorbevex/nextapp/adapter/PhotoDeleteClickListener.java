/*
 * Click handler for a photo's delete control: it keeps the row position and passes it to the
 * adapter's photoListener, doing nothing when none is set.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
    final DynamicPhotoAdapter owner;
    private final int position;

    PhotoDeleteClickListener(DynamicPhotoAdapter dynamicPhotoAdapter, int position) {
        this.owner = dynamicPhotoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.photoListener != null) {
            this.owner.photoListener.onPhotoDelete(this.position);
        }
    }
}
