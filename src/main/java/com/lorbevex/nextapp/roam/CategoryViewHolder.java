/*
 * Caches a category row's text view and background layout so a recycled row needs no new lookups.
 */
package com.lorbevex.nextapp.roam;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CategoryViewHolder {
	public TextView text;
	public LinearLayout colorLayout;
}
