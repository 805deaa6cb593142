/*
 * Reports a praise-icon tap to the adapter's position listener as code 1 with the row position,
 * and does nothing while no listener is set.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final int position;

    PraiseClickListener(HotDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionChanged(1, position);
        }
    }
}
