/*
 * Makes an image view square: its measured height is set equal to the width the parent offers, and
 * the height spec is ignored.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageGalleryCustomize extends ImageView {

	public ImageGalleryCustomize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

}
