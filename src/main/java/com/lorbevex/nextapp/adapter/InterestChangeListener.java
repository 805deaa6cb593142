/*
 * Called when a row's delete slide begins, before the entry is removed.
 */
package com.lorbevex.nextapp.adapter;

public interface InterestChangeListener {
	
	public void onDeleteStart();

}
