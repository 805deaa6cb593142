/*
 * Universal Image Loader displayer that reshapes each loaded bitmap with BitmapShapes.applyShape,
 * using the stored corner radius and margin, before setting it on the target.
 */
package com.lorbevex.nextapp.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private int roundPx;
	private int margin;

	public RoundedBitmapDisplayer(int roundPx, int margin) {
		this.roundPx = roundPx;
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Both Exception and Error are caught and printed, so a failed shape leaves the target
		// without this bitmap instead of propagating.
		try {
			imageAware.setImageBitmap(BitmapShapes.applyShape(roundPx, bitmap, margin));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
