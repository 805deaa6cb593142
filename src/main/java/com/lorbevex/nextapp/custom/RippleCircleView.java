/*
 * Starts hidden and draws one circle with the owner's paint. Its radius is half the shorter side
 * less the owner's stroke width, and its center sits at (radius, radius), so a 100 by 80 view gets
 * a center of (40,40).
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class RippleCircleView extends View {
	final RippleBackground owner;

	public RippleCircleView(RippleBackground rippleBackground,Context context) {
		super(context);
		this.owner = rippleBackground;
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int radius = Math.min(getWidth(), getHeight()) / 2;
		canvas.drawCircle(radius, radius, radius - owner.rippleStrokeWidth, owner.paint);
	}

}
