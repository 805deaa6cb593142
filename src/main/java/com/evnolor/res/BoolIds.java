/*
 * Fixed int identifiers, one for each named boolean default, held as compile-time constants so
 * callers use names instead of literal numbers.
 */
package com.evnolor.res;

public final class BoolIds {
  public static final int default_circle_indicator_centered = 2131165190;
  public static final int default_circle_indicator_snap = 2131165191;
  public static final int default_line_indicator_centered = 2131165192;
  public static final int default_title_indicator_selected_bold = 2131165193;
  public static final int default_underline_indicator_fades = 2131165194;
}
