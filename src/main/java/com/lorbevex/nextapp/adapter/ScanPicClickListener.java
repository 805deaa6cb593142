/*
 * Handles a plain tap on a picture shown by ScanPicAdapter.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ScanPicClickListener implements View.OnClickListener {
    final ScanPicAdapter adapter;

    ScanPicClickListener(ScanPicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // With the send button shown and a selection listener set, a tap flips zoomEnabled and
        // reports the adapter's item count along with the new state. Otherwise the tap goes to the
        // plain tap listener, if there is one.
        if (adapter.showSendButton && adapter.longClickListener != null) {
            adapter.zoomEnabled = !adapter.zoomEnabled;
            adapter.longClickListener.onSelectionChanged(String.valueOf(adapter.getCount()), adapter.zoomEnabled);
        } else if (adapter.clickListener != null) {
            adapter.clickListener.onTap();
        }
    }
}
