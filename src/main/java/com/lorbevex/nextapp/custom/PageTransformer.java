/*
 * Callback that transforms a page view according to its position value.
 */
package com.lorbevex.nextapp.custom;

import android.view.View;

public interface PageTransformer {
	public void transformPage(View view, float position);
}
