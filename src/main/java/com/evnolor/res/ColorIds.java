/*
 * Fixed int identifiers for named colours, held as compile-time constants that callers refer to by
 * name.
 */
package com.evnolor.res;

public final class ColorIds {
  public static final int default_circle_indicator_fill_color = 2131230731;
  public static final int default_circle_indicator_page_color = 2131230732;
  public static final int default_circle_indicator_stroke_color = 2131230733;
  public static final int default_line_indicator_selected_color = 2131230734;
  public static final int default_line_indicator_unselected_color = 2131230735;
  public static final int default_title_indicator_footer_color = 2131230736;
  public static final int default_title_indicator_selected_color = 2131230737;
  public static final int default_title_indicator_text_color = 2131230738;
  public static final int default_underline_indicator_selected_color = 2131230739;
  /**
   * Declaration order does not follow the order of the values, so each entry must be looked up by
   * its name and never by its position.
   */
  public static final int green = 2131230730;
  public static final int lightgreen = 2131230729;
  public static final int possible_result_points = 2131230725;
  public static final int result_view = 2131230726;
  public static final int viewfinder_laser = 2131230727;
  public static final int viewfinder_mask = 2131230728;
}
