/*
 * Caches a grid cell's image view in the cell's tag so recycled cells skip the lookup.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;

class GridItemHolder{
	
	ImageView imageView = null;
}
