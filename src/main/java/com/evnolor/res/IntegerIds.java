/*
 * Fixed int identifiers for named integer defaults, held as compile-time constants that callers
 * refer to by name.
 */
package com.evnolor.res;

public final class IntegerIds {
  public static final int default_anim_duration = 2131361793;
  public static final int default_circle_indicator_orientation = 2131361794;
  public static final int default_title_indicator_footer_indicator_style = 2131361795;
  public static final int default_title_indicator_line_position = 2131361796;
  public static final int default_underline_indicator_fade_delay = 2131361797;
  public static final int default_underline_indicator_fade_length = 2131361798;
}
