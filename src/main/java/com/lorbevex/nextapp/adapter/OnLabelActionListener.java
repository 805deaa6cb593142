/*
 * Callback pair that reports, by position, that a label was removed or selected.
 */
package com.lorbevex.nextapp.adapter;

public interface OnLabelActionListener {

	void onLabelRemoved(int location);

	void onLabelSelected(int location);
}
