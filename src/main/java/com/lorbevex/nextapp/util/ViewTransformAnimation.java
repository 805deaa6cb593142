/*
 * Emulates view alpha and transforms on old platforms with a zero-length Animation that fills
 * after, so the values it holds are applied on each draw. wrap returns one instance per view, kept
 * in a weak map, and replaces it when the view's current animation is some other object. setAlpha
 * stores a changed value and invalidates the view. applyTransformation then writes the alpha, and
 * a matrix built from rotation, scale and translation, into the Transformation.
 */
package com.lorbevex.nextapp.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

	// True below API level 11, where view transforms are applied through this animation instead.
	public static final boolean IS_LEGACY = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

	/**
	 * Keys are weak, so views can be collected; each value refers to its view only through a
	 * WeakReference.
	 */
	private static final WeakHashMap animators = new WeakHashMap();

	private boolean useCustomPivot;
	private float pivotX;
	private float pivotY;
	private float translationX;
	private float translationY;
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	private final Camera camera = new Camera();
	private final RectF bounds = new RectF();
	private final RectF tempBounds = new RectF();
	private final Matrix matrix = new Matrix();
	private final WeakReference viewRef;

	private float alpha = 1;
	private float scaleX = 1;
	private float scaleY = 1;

	public static ViewTransformAnimation wrap(View view) {
		ViewTransformAnimation o = (ViewTransformAnimation) animators.get(view);
		// If other code set a different animation on the view, this one is no longer applied, so a
		// fresh instance is made and installed.
		if ((o == null) || (o != view.getAnimation())) {
			o = new ViewTransformAnimation(view);
			animators.put(view, o);
		}
		return o;
	}

	private ViewTransformAnimation(View view) {
		setDuration(0L);
		// Zero duration with fill-after keeps the transformation in effect after its single frame.
		setFillAfter(true);
		view.setAnimation(this);
		this.viewRef = new WeakReference(view);
	}

	public void setAlpha(float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			View view = (View)this.viewRef.get();
			if (view != null)
				view.invalidate();
		}
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
	View view = (View)this.viewRef.get();
	if (view != null) {
		t.setAlpha(this.alpha);

		applyMatrixTransform(t.getMatrix(), view);
	}
}

	private void applyMatrixTransform(Matrix matrix, View view) {
		float vWidth = view.getWidth(), vHeight = view.getHeight();
		// Without a custom pivot the view's centre is used, for example 50,40 for a 100x80 view.
		float pivotX = this.useCustomPivot ? this.pivotX : vWidth / 2.0F;
		float pivotY = this.useCustomPivot ? this.pivotY : vHeight / 2.0F;
		float rotX = this.rotationX;
		float rotY = this.rotationY;
		float rotZ = this.rotationZ;
		if ((rotX != 0.0F) || (rotY != 0.0F) || (rotZ != 0.0F)) {
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rotX);
			camera.rotateY(rotY);
			camera.rotateZ(-rotZ);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		float sX = this.scaleX;
		float sY = this.scaleY;
		if ((sX != 1.0F) || (sY != 1.0F)) {
			matrix.postScale(sX, sY);
			// postScale scales about the origin, so this shift puts the pivot back: with width
			// 100, pivot 50 and scale 2, x 50 moves to 100, and -(50/100)*(200-100) = -50 returns
			// it to 50.
			matrix.postTranslate(-(pivotX / vWidth) * (sX * vWidth - vWidth),
					-(pivotY / vHeight) * (sY * vHeight - vHeight));
		}
		matrix.postTranslate(this.translationX, this.translationY);
	}
}
