/*
 * Reports a mark-icon tap to the adapter's position listener as code 3 with the row position, and
 * does nothing while no listener is set.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class MarkClickListener implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final int position;

    MarkClickListener(HotDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionChanged(3, position);
        }
    }
}
