/*
 * Caches one gallery cell's overlay, thumbnail and selection marker views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GalleryViewHolder {
	public TextView layerView;
	public ImageView queueImage;
	public ImageView multiSelectedImage;
}
