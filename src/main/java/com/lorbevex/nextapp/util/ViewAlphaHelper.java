/*
 * Sets view alpha through ViewTransformAnimation below API 11, otherwise through
 * ViewAlpha.applyAlpha.
 */
package com.lorbevex.nextapp.util;

import android.view.View;

public final class ViewAlphaHelper {
  public static void setViewAlpha(View view, float alpha) {
    if (ViewTransformAnimation.IS_LEGACY)
      ViewTransformAnimation.wrap(view).setAlpha(alpha);
    else
      ViewAlpha.applyAlpha(view, alpha);
  }
}
