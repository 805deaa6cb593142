/*
 * Callback for a chosen index; TagSelectClickListener passes it a view's numeric tag.
 */
package com.lorbevex.nextapp.custom;

public interface OnIndexSelectedListener {

	public void onSelected(final int index);

}
