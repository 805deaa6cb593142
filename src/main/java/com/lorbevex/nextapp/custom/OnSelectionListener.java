/*
 * Receives popup codes: 0 for confirm or window close, 1 and 2 for choices, or a row position.
 */
package com.lorbevex.nextapp.custom;

/**
 * popup view选择监听器
 */
public interface OnSelectionListener {

    public void onSelectionChanged(final int index);

}
