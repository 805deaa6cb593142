package com.lorbevex.nextapp.custom;

import android.view.View;

/**
 * A tap on one picture of the album strip; it reports the picture's 1-based position in list order to the strip's item listener.
 */
class CancelCreateListener implements View.OnClickListener {

    final MyHorizontalScrollView scrollView;
    private final int position;

    CancelCreateListener(MyHorizontalScrollView scrollView, int position) {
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
