/*
 * Forwards opacity to View.setAlpha, with the newer-API lint check suppressed.
 */
package com.lorbevex.nextapp.util;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
final class ViewAlpha {
    static void applyAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
