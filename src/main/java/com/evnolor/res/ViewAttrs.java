/*
 * Fixed int identifiers, one for each named view attribute. They are compile-time constants, so
 * Java copies them into the classes that use them, and changing a value requires recompiling those
 * users.
 */
package com.evnolor.res;

public final class ViewAttrs {
  public static final int animationDuration = 2130772092;
  public static final int behindOffset = 2130772081;
  public static final int behindScrollScale = 2130772083;
  public static final int behindWidth = 2130772082;
  public static final int centered = 2130772109;
  public static final int clipPadding = 2130772120;
  public static final int closedHandle = 2130772099;
  public static final int content = 2130772097;
  public static final int fadeDegree = 2130772089;
  public static final int fadeDelay = 2130772132;
  public static final int fadeEnabled = 2130772088;
  public static final int fadeLength = 2130772133;
  public static final int fades = 2130772131;
  public static final int fillColor = 2130772113;
  public static final int footerColor = 2130772121;
  public static final int footerIndicatorHeight = 2130772124;
  public static final int footerIndicatorStyle = 2130772123;
  public static final int footerIndicatorUnderlinePadding = 2130772125;
  public static final int footerLineHeight = 2130772122;
  public static final int footerPadding = 2130772126;
  public static final int gapWidth = 2130772119;
  public static final int handle = 2130772096;
  /**
   * This shares its name with a TagsViewGroup attribute, but TagsViewGroup reads that attribute
   * through StyleableAttrs indices and not through this constant; the same holds for minRows and
   * verticalSpacing.
   */
  public static final int horizontalSpacing = 2130772102;
  public static final int linearFlying = 2130772094;
  public static final int lineWidth = 2130772118;
  public static final int linePosition = 2130772127;
  public static final int minRows = 2130772100;
  public static final int mode = 2130772078;
  public static final int openedHandle = 2130772098;
  public static final int pageColor = 2130772114;
  public static final int position = 2130772093;
  public static final int radius = 2130772115;
  public static final int selectedBold = 2130772128;
  public static final int selectedColor = 2130772110;
  public static final int selectorDrawable = 2130772091;
  public static final int selectorEnabled = 2130772090;
  public static final int shadowDrawable = 2130772086;
  public static final int shadowWidth = 2130772087;
  public static final int snap = 2130772116;
  public static final int strokeColor = 2130772117;
  public static final int strokeWidth = 2130772111;
  public static final int titlePadding = 2130772129;
  public static final int topPadding = 2130772130;
  public static final int touchModeAbove = 2130772084;
  public static final int touchModeBehind = 2130772085;
  public static final int unselectedColor = 2130772112;
  public static final int verticalSpacing = 2130772101;
  public static final int viewAbove = 2130772079;
  public static final int viewBehind = 2130772080;
  /**
   * The six style entries are declared alphabetically, which differs from the order of their
   * values, so each must be looked up by name.
   */
  public static final int vpiCirclePageIndicatorStyle = 2130772103;
  public static final int vpiIconPageIndicatorStyle = 2130772104;
  public static final int vpiLinePageIndicatorStyle = 2130772105;
  public static final int vpiTabPageIndicatorStyle = 2130772107;
  public static final int vpiTitlePageIndicatorStyle = 2130772106;
  public static final int vpiUnderlinePageIndicatorStyle = 2130772108;
  public static final int weight = 2130772095;
}
