/*
 * Fixed int identifiers for named dimension defaults, held as compile-time constants.
 */
package com.evnolor.res;

public final class DimenIds {
  public static final int default_circle_indicator_radius = 2131296289;
  public static final int default_circle_indicator_stroke_width = 2131296290;
  /**
   * The values here are not in declaration order; the line width entry, for example, sits after
   * the gap width entry in value. Always refer to an entry by name. Because these are static final
   * ints, Java copies them into the classes that use them, so changing one requires recompiling
   * those classes.
   */
  public static final int default_line_indicator_gap_width = 2131296292;
  public static final int default_line_indicator_line_width = 2131296291;
  public static final int default_line_indicator_stroke_width = 2131296293;
  public static final int default_title_indicator_clip_padding = 2131296294;
  public static final int default_title_indicator_footer_indicator_height = 2131296296;
  public static final int default_title_indicator_footer_indicator_underline_padding = 2131296297;
  public static final int default_title_indicator_footer_line_height = 2131296295;
  public static final int default_title_indicator_footer_padding = 2131296298;
  public static final int default_title_indicator_text_size = 2131296299;
  public static final int default_title_indicator_title_padding = 2131296300;
  public static final int default_title_indicator_top_padding = 2131296301;
  public static final int indicator_corner_radius = 2131296287;
  public static final int indicator_internal_padding = 2131296288;
  public static final int indicator_right_padding = 2131296286;
}
