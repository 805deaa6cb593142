/*
 * Callback that reports a count as text together with an on/off state when a selection mode
 * changes.
 */
package com.lorbevex.nextapp.adapter;

public interface OnSelectionChangedListener {
    void onSelectionChanged(String count, boolean enabled);
}
