/*
 * Caches the image view of one face cell for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;

class FaceViewHolder
{
	ImageView	image;
}
