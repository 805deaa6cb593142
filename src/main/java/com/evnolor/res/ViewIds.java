/*
 * Holds one id, which TagsViewGroup's two-argument constructor uses as its default style resource.
 */
package com.evnolor.res;

public final class ViewIds {
  public static final int tags = 2131558543;
}
