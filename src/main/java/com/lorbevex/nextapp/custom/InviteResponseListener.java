package com.lorbevex.nextapp.custom;

import android.view.View;

/**
 * A tap on one tile of the album strip; it reports the tile's 1-based position to the strip's item listener.
 */
class InviteResponseListener implements View.OnClickListener {

    final MyHorizontalScrollView scrollView;
    private final int position;

    InviteResponseListener(MyHorizontalScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (scrollView.itemListener != null) {
            scrollView.itemListener.onItemClick(null, v, position, position);
        }
    }
}
