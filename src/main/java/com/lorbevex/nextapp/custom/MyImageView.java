/*
 * An ImageView that, after each measure pass, hands its measured width and height to an optional
 * MeasureListener so callers can size other content from it.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private MeasureListener measureListener;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super so the reported values are the final measured size; measure can run
		// several times per layout, and each run reports again.
		if (measureListener != null) {
			measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}
	
	public void setOnMeasureListener(MeasureListener measureListener) {
		this.measureListener = measureListener;
	}
}
