/*
 * Forwards each candidate point the ZXing decoder reports during a scan to the viewfinder view it
 * was built with.
 */
package com.lorbevex.nextapp.ui.quickmark.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public ViewfinderResultCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
