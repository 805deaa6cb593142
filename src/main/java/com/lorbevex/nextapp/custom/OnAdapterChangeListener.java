/*
 * Callback that receives a pager's previous and new PagerAdapter when the adapter changes.
 */
package com.lorbevex.nextapp.custom;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener {
	void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
