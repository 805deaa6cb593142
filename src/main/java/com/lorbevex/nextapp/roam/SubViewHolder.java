/*
 * Caches a subcategory row's text view so a recycled row skips the view lookup.
 */
package com.lorbevex.nextapp.roam;

import android.widget.TextView;

public class SubViewHolder {
	public TextView text;
}
