/*
 * Declares callbacks for drag deltas, fling start and velocity, and scale around a focus.
 */
package com.lorbevex.nextapp.imagescan;

public interface GestureCallback {
	
	void onDrag(float dx, float dy);
	void onFling(float startX, float startY, float velocityX, float velocityY);
	void onScale(float scaleFactor, float focusX, float focusY);
}
