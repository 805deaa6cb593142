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

import com.evnolor.res.BoolIds;
import com.evnolor.res.ColorIds;
import com.evnolor.res.IntegerIds;
import com.evnolor.res.StyleableAttrs;
import com.evnolor.res.ViewAttrs;

/**
 * A bar under the current page of a ViewPager, one page-width wide, that follows the pager while
 * it scrolls. With "fades" set, the bar fades out fadeDelay ms after the pager comes to rest, in
 * steps posted every 30 ms over fadeLength ms (frameRunnable, reposted through RedrawRunnable).
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private static final int FRAME_DELAY = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fades;
    private int fadeDelay;
    private int fadeLength;
    private int fadeStep;

    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    /** True while a fade is in progress; RedrawRunnable reposts frameRunnable only then. */
    boolean running;
    final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            int alpha = Math.max(paint.getAlpha() - fadeStep, 0);
            paint.setAlpha(alpha);
            invalidate();
            running = alpha > 0;
            if (running) {
                postDelayed(new RedrawRunnable(UnderlinePageIndicator.this), FRAME_DELAY);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, ViewAttrs.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UnderlinePageIndicator, defStyle, 0);
        paint.setColor(a.getColor(StyleableAttrs.UnderlinePageIndicator_selectedColor,
                res.getColor(ColorIds.default_underline_indicator_selected_color)));
        fadeDelay = a.getInteger(StyleableAttrs.UnderlinePageIndicator_fadeDelay,
                res.getInteger(IntegerIds.default_underline_indicator_fade_delay));
        fadeLength = a.getInteger(StyleableAttrs.UnderlinePageIndicator_fadeLength,
                res.getInteger(IntegerIds.default_underline_indicator_fade_length));
        setFades(a.getBoolean(StyleableAttrs.UnderlinePageIndicator_fades,
                res.getBoolean(BoolIds.default_underline_indicator_fades)));
        Drawable background = a.getDrawable(StyleableAttrs.UnderlinePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        fadeStep = Math.max(1, 0xFF / Math.max(1, fadeLength / FRAME_DELAY));
        if (!fades) {
            removeCallbacks(frameRunnable);
            running = false;
            paint.setAlpha(0xFF);
        } else {
            startFade();
        }
        invalidate();
    }

    private void startFade() {
        removeCallbacks(frameRunnable);
        running = true;
        postDelayed(frameRunnable, fadeDelay);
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
        invalidate();
        if (fades) {
            startFade();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        float left = getPaddingLeft();
        float pageWidth = (getWidth() - left - getPaddingRight()) / (float) count;
        float barLeft = left + pageWidth * (currentPage + pageOffset);
        canvas.drawRect(barLeft, getPaddingTop(), barLeft + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        if (fades) {
            // While the pager moves the bar stays fully visible.
            removeCallbacks(frameRunnable);
            running = false;
            paint.setAlpha(0xFF);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (fades && state == ViewPager.SCROLL_STATE_IDLE) {
            startFade();
        }
    }
}
