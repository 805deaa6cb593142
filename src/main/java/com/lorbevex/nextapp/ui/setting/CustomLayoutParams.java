/*
 * Subclass of ViewGroup.LayoutParams that adds no fields; each constructor passes its sizes, XML
 * attributes or source params straight to the base class.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CustomLayoutParams extends ViewGroup.LayoutParams {
	public CustomLayoutParams(int width, int height) {
		super(width, height);
	}

	public CustomLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
