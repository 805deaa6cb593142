/*
 * Callback for a long press on a feed row, given the row's adapter position.
 */
package com.lorbevex.nextapp.adapter;

public interface OnItemLongPressListener {
    public abstract void onItemLongPress(int position);
}
