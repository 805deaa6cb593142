/*
 * Reports a tap to the adapter's position listener as code 2 with the row position, and does
 * nothing while no listener is set; the adapter attaches it to the share icon.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class CommentClickListener2 implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final int position;

    CommentClickListener2(HotDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionChanged(2, position);
        }
    }
}
