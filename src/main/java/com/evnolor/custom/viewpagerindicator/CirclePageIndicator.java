package com.evnolor.custom.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evnolor.res.BoolIds;
import com.evnolor.res.ColorIds;
import com.evnolor.res.DimenIds;
import com.evnolor.res.IntegerIds;
import com.evnolor.res.StyleableAttrs;
import com.evnolor.res.ViewAttrs;

/**
 * One circle per page of a ViewPager: outlined page circles, and a filled circle on the current
 * page that slides along while the pager scrolls (or jumps when "snap" is set). Defaults come from
 * the default_circle_indicator_* resources; XML attributes and the vpiCirclePageIndicatorStyle
 * theme attribute override them.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private float radius;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation;
    private boolean centered;
    private boolean snap;

    private ViewPager viewPager;
    private int currentPage;
    private int snapPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, ViewAttrs.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CirclePageIndicator, defStyle, 0);
        centered = a.getBoolean(StyleableAttrs.CirclePageIndicator_centered,
                res.getBoolean(BoolIds.default_circle_indicator_centered));
        orientation = a.getInt(StyleableAttrs.CirclePageIndicator_android_orientation,
                res.getInteger(IntegerIds.default_circle_indicator_orientation));
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_pageColor,
                res.getColor(ColorIds.default_circle_indicator_page_color)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_strokeColor,
                res.getColor(ColorIds.default_circle_indicator_stroke_color)));
        strokePaint.setStrokeWidth(a.getDimension(StyleableAttrs.CirclePageIndicator_strokeWidth,
                res.getDimension(DimenIds.default_circle_indicator_stroke_width)));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(StyleableAttrs.CirclePageIndicator_fillColor,
                res.getColor(ColorIds.default_circle_indicator_fill_color)));
        radius = a.getDimension(StyleableAttrs.CirclePageIndicator_radius,
                res.getDimension(DimenIds.default_circle_indicator_radius));
        snap = a.getBoolean(StyleableAttrs.CirclePageIndicator_snap,
                res.getBoolean(BoolIds.default_circle_indicator_snap));
        Drawable background = a.getDrawable(StyleableAttrs.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        snapPage = currentPage;
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int length = horizontal ? getWidth() : getHeight();
        int startPad = horizontal ? getPaddingLeft() : getPaddingTop();
        int endPad = horizontal ? getPaddingRight() : getPaddingBottom();
        int crossPad = horizontal ? getPaddingTop() : getPaddingLeft();
        float step = radius * 3;
        float cross = crossPad + radius;
        float start = startPad + radius;
        if (centered) {
            start += ((length - startPad - endPad) - (count * step - radius)) / 2f;
        }
        float strokeInset = strokePaint.getStrokeWidth() > 0 ? strokePaint.getStrokeWidth() / 2f : 0;
        float pageRadius = radius - strokeInset;
        for (int i = 0; i < count; i++) {
            float along = start + i * step;
            float x = horizontal ? along : cross;
            float y = horizontal ? cross : along;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageRadius, pagePaint);
            }
            if (pageRadius != radius) {
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }
        float along = start + (snap ? snapPage : currentPage + pageOffset) * step;
        canvas.drawCircle(horizontal ? along : cross, horizontal ? cross : along, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int count = pageCount();
        int alongSize = (int) (count * 2 * radius + (count - 1) * radius + 1);
        int crossSize = (int) (2 * radius + 1);
        int width = horizontal ? alongSize + getPaddingLeft() + getPaddingRight()
                : crossSize + getPaddingLeft() + getPaddingRight();
        int height = horizontal ? crossSize + getPaddingTop() + getPaddingBottom()
                : alongSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        snapPage = position;
        if (snap || viewPager == null) {
            currentPage = position;
            pageOffset = 0;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
