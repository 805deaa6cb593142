/*
 * ViewGroup that flows child views from left to right and wraps them into rows that all share one
 * height. setAdapter rebuilds the children, reusing old ones from a stack as convert views, and
 * takes rowHeight from the first view it measures. onMeasure measures every child unconstrained,
 * caches the paddings and the usable width, counts rows and sizes the group. onLayout then reuses
 * those cached fields to place the children row by row. When the width spec is UNSPECIFIED, all
 * children go into a single row.
 */
package com.evnolor.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.evnolor.res.StyleableAttrs;
import com.evnolor.res.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TagsViewGroup extends ViewGroup {
    /**
     * Built anew on each measure with a bounded width. Keys are zero-based row numbers, and each
     * value is the child count recorded for that row. It stays null until such a measure has run.
     */
    private Map rowsMap;
    /**
     * This gap is added after every child, including the last one in a row, when testing whether
     * the next child fits.
     */
    private int horizontalSpacing = 0;
    /**
     * Heights subtract this gap once, so no gap is added below the last row.
     */
    private int verticalSpacing = 0;
    /**
     * Stays -1 until setAdapter measures its first view. Every row is this tall, whatever the
     * heights of its children.
     */
    private int rowHeight = -1;
    /**
     * Set in onMeasure. It is the single row's content width when width is unspecified, otherwise
     * width minus horizontal padding. When nonzero, onLayout adds the left padding to it to get the
     * right limit.
     */
    private int availableWidth = 0;
    /**
     * True when the last width spec was UNSPECIFIED; onLayout then never starts a new row.
     */
    private boolean singleRow = false;
    /**
     * Only UNSPECIFIED height uses this, and it stays 0 unless a positive value is set.
     */
    private int minRows;
    private ListAdapter adapter;
    /**
     * These four are copied in onMeasure so that onLayout uses the same padding the measure pass
     * used.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * One wrap-content params object, shared by every addView call in setAdapter.
     */
    private ViewGroup.MarginLayoutParams childLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
    /**
     * setAdapter pushes old children here and pops them as convert views. Views left over stay
     * here for the next setAdapter call.
     */
    private Stack recycledViews = new Stack();

    /**
     * This constructor reads no attributes, so both spacings and minRows stay 0.
     */
    public TagsViewGroup(Context context) {
        super(context);
        this.init();
    }

    /**
     * The caller's defStyle is passed on as the default style resource, not as a style attribute.
     */
    public TagsViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
        this.loadAttributes(context, attrs, defStyle);
    }

    public TagsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
        this.loadAttributes(context, attrs, ViewIds.tags);
    }

    public void init() {
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only attributes present in the set or in the default style are visited, through
        // getIndex.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TagsViewGroup, 0, defStyle);
        int attributeCount = a.getIndexCount();

        for(int i = 0; i < attributeCount; ++i) {
            int p = a.getIndex(i);
            if(p == StyleableAttrs.TagsViewGroup_horizontalSpacing) {
                p = a.getDimensionPixelOffset(StyleableAttrs.TagsViewGroup_horizontalSpacing, this.horizontalSpacing);
                // Zero or negative values are skipped, which keeps the current spacing.
                if(p > 0) {
                    this.setHorizontalSpacing(p);
                }
            } else if(p == StyleableAttrs.TagsViewGroup_verticalSpacing) {
                p = a.getDimensionPixelOffset(StyleableAttrs.TagsViewGroup_verticalSpacing, this.verticalSpacing);
                if(p > 0) {
                    this.setVerticalSpacing(p);
                }
            } else {
                // Every index other than the two spacings lands here and reads minRows, which
                // defaults to 2 when absent.
                p = a.getInt(StyleableAttrs.TagsViewGroup_minRows, 2);
                if(p > 0) {
                    this.setMinimumRows(p);
                }
            }
        }

        a.recycle();
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Returns null before the first measure with a bounded width.
     */
    public Map getRowsMap() {
        return this.rowsMap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - this.paddingRight;
        int childLeft = this.paddingLeft;
        int childTop = this.paddingTop;
        if (this.availableWidth != 0) {
            maxRight = this.paddingLeft + this.availableWidth;
        }
        int rows = 0;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 放不下时换到下一行
            if (!this.singleRow && childLeft + childWidth + this.horizontalSpacing >= maxRight) {
                childLeft = this.paddingLeft;
                ++rows;
            }

            // The top depends only on the row index and the shared rowHeight. For example,
            // paddingTop 5, rowHeight 40, vertical spacing 8 and row 2 give 5 + 48 * 2 = 101.
            childTop = this.paddingTop + (this.rowHeight + this.verticalSpacing) * rows;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth + this.horizontalSpacing;
        }

    }

    @Override
    @SuppressLint({"DrawAllocation", "UseSparseArrays"})
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Paddings are cached here because onLayout reads these fields rather than the getters.
        this.paddingTop = this.getPaddingTop();
        this.paddingBottom = this.getPaddingBottom();
        this.paddingLeft = this.getPaddingLeft();
        this.paddingRight = this.getPaddingRight();
        this.availableWidth = 0;
        this.singleRow = widthMode == MeasureSpec.UNSPECIFIED;

        int minWidth = this.getSuggestedMinimumWidth();
        int minHeight = this.getSuggestedMinimumHeight();
        int childWidth;
        if(widthMode == MeasureSpec.UNSPECIFIED) {
            // 宽度不受限制时所有子控件排成一行
            childWidth = this.getChildCount();

            // In this branch childWidth holds the child count. Each child is measured with spec 0,
            // which is UNSPECIFIED with size 0. Its width, plus a gap between neighbours but none
            // after the last child, adds to availableWidth.
            for(int i = 0; i < childWidth; ++i) {
                View rows = this.getChildAt(i);
                rows.measure(0, 0);
                rows.getMeasuredHeight();
                rows.getMeasuredWidth();
                this.availableWidth += rows.getMeasuredWidth();
                if(i + 1 < childWidth) {
                    this.availableWidth += this.horizontalSpacing;
                }
            }

            // The height is always one row, and heightMode is ignored. For example, widths 50 and
            // 70 with spacing 10 and side paddings of 4 give a width of 50 + 10 + 70 + 8 = 138.
            heightSize = this.paddingTop + this.rowHeight + this.paddingBottom;
            widthSize = this.availableWidth + this.paddingLeft + this.paddingRight;
        } else {
            // A bounded width, whether EXACTLY or AT_MOST, is used in full as the measured width.
            this.availableWidth = widthSize - this.paddingLeft - this.paddingRight;
            int rowWidth = 0;
            int row = 0;
            childWidth = this.getChildCount();
            List tempList = new ArrayList();
            this.rowsMap = new HashMap();

            // 逐个放置子控件，统计行数及每行的子控件个数
            for(int index = 0; index < childWidth; ++index) {
                View child = this.getChildAt(index);
                child.measure(0, 0);
                child.getMeasuredHeight();
                int measuredWidth = child.getMeasuredWidth();
                // rowWidth counts a trailing gap after each child, so a child that would end
                // exactly at the limit also starts a new row.
                if(rowWidth + measuredWidth + this.horizontalSpacing >= this.availableWidth) {
                    ++row;
                    int averageWidth = tempList.size();
                    // Minimum widths are set only when the row strictly overflows; an exact fit
                    // starts a new row but changes no minimum widths.
                    if(averageWidth > 0 && rowWidth + measuredWidth + this.horizontalSpacing > this.availableWidth) {
                        for(int temp = 0; temp < averageWidth; ++temp) {
                            View last = (View)tempList.get(temp);
                            last.setMinimumWidth(last.getMeasuredWidth());
                            if(temp + 1 == averageWidth) {
                                last.setMinimumWidth(last.getMeasuredWidth());
                            }
                        }
                    }
                    // The wrapping child is never added to tempList. It opens the new row, and
                    // rowWidth restarts at its width plus spacing.
                    tempList.clear();

                    rowWidth = 0;
                } else {
                    tempList.add(child);
                }
                rowWidth += measuredWidth + this.horizontalSpacing;

                // Row 0 stores the size of tempList, and later rows add 1 for the wrapping child.
                // For example, with width 100, spacing 10 and four children 30 wide, the result is
                // {0: 2, 1: 2}.
                this.rowsMap.put(Integer.valueOf(row), row == 0?Integer.valueOf(tempList.size()):Integer.valueOf(tempList.size() + 1));
            }

            // row was a zero-based index, so adding one turns it into the row count.
            ++row;
            switch(heightMode) {
                // EXACTLY keeps the given height unchanged.
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.AT_MOST:
                    // The group shrinks to its content when that is below the limit. For example,
                    // 3 rows, rowHeight 40, vertical spacing 8 and paddings of 5 and 5 give 3 * 48
                    // - 8 + 10 = 146.
                    int contentHeight = row * (this.rowHeight + this.verticalSpacing) - this.verticalSpacing + this.paddingTop + this.paddingBottom;
                    if(contentHeight < heightSize) {
                        heightSize = contentHeight;
                    }
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightSize = row * (this.rowHeight + this.verticalSpacing) - this.verticalSpacing + this.paddingTop + this.paddingBottom;
                    // minRows is enforced only here, so with no height limit, fewer rows still
                    // reserve the height of minRows rows.
                    if(row < this.minRows) {
                        heightSize = this.minRows * (this.rowHeight + this.verticalSpacing) - this.verticalSpacing + this.paddingTop + this.paddingBottom;
                    }
                    break;
                default:
                    heightSize = 0;
            }
        }

        // Both sizes are raised to the suggested minimums, which come from the background and the
        // minimum width and height.
        this.setMeasuredDimension(widthSize < minWidth?minWidth:widthSize, heightSize < minHeight?minHeight:heightSize);
    }

    /**
     * A null adapter is stored, but the current children are left in place.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if(adapter != null) {
            int oldChildCount = this.getChildCount();

            for(int i = 0; i < oldChildCount; ++i) {
                // Children are pushed in order, so the last old child is popped first and becomes
                // the convert view for position 0.
                this.recycledViews.push(this.getChildAt(i));
            }

            this.removeAllViews();
            int newChildCount = this.adapter.getCount();

            for(int i = 0; i < newChildCount; ++i) {
                View convertView = this.recycledViews.empty()?null:(View)this.recycledViews.pop();
                View view = this.adapter.getView(i, convertView, this);
                // rowHeight is set once, from the first view ever measured, and later adapters
                // never reset it.
                if(this.rowHeight < 0) {
                    view.measure(0, 0);
                    this.rowHeight = view.getMeasuredHeight();
                }

                this.addView(view, i, this.childLayoutParams);
            }

            this.requestLayout();
        }

    }

    /**
     * Negative values are clamped to 0. No relayout is requested, so the change appears on the
     * next measure.
     */
    public void setHorizontalSpacing(int space) {
        if(space < 0) {
            space = 0;
        }

        this.horizontalSpacing = space;
    }

    /**
     * Non-positive values are ignored, which keeps the previous minimum.
     */
    public void setMinimumRows(int rows) {
        if(rows > 0) {
            this.minRows = rows;
        }

    }

    public void setVerticalSpacing(int space) {
        if(space < 0) {
            space = 0;
        }

        this.verticalSpacing = space;
    }
}
