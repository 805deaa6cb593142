package com.evnolor.res;

/**
 * Styleable tables for obtainStyledAttributes. Each array lists attribute ids in ascending order,
 * as the resource build sorts them (android: attributes first); each index constant is the
 * position of its attribute in the array.
 */
public final class StyleableAttrs {

    public static final int[] TagsViewGroup = {
            ViewAttrs.minRows, ViewAttrs.verticalSpacing, ViewAttrs.horizontalSpacing
    };
    public static final int TagsViewGroup_minRows = 0;
    public static final int TagsViewGroup_verticalSpacing = 1;
    public static final int TagsViewGroup_horizontalSpacing = 2;

    public static final int[] CirclePageIndicator = {
            android.R.attr.orientation, android.R.attr.background, ViewAttrs.centered,
            ViewAttrs.strokeWidth, ViewAttrs.fillColor, ViewAttrs.pageColor, ViewAttrs.radius,
            ViewAttrs.snap, ViewAttrs.strokeColor
    };
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_centered = 2;
    public static final int CirclePageIndicator_strokeWidth = 3;
    public static final int CirclePageIndicator_fillColor = 4;
    public static final int CirclePageIndicator_pageColor = 5;
    public static final int CirclePageIndicator_radius = 6;
    public static final int CirclePageIndicator_snap = 7;
    public static final int CirclePageIndicator_strokeColor = 8;

    public static final int[] UnderlinePageIndicator = {
            android.R.attr.background, ViewAttrs.selectedColor, ViewAttrs.fades, ViewAttrs.fadeDelay,
            ViewAttrs.fadeLength
    };
    public static final int UnderlinePageIndicator_android_background = 0;
    public static final int UnderlinePageIndicator_selectedColor = 1;
    public static final int UnderlinePageIndicator_fades = 2;
    public static final int UnderlinePageIndicator_fadeDelay = 3;
    public static final int UnderlinePageIndicator_fadeLength = 4;
}
