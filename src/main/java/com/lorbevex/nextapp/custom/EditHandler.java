package com.lorbevex.nextapp.custom;

import android.view.View;

/**
 * A tap on the add tile of the album strip; it reports position 0 to the strip's item listener.
 */
class EditHandler implements View.OnClickListener {

    final MyHorizontalScrollView scrollView;

    EditHandler(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        if (scrollView.itemListener != null) {
            scrollView.itemListener.onItemClick(null, v, 0, 0);
        }
    }
}
