/*
 * EditText that shows its right compound drawable only while it holds text, and empties itself
 * when a touch is released over that drawable. Each constructor runs init, which sets the starting
 * icon state and attaches a ClearTextWatcher so that updateClearIcon can follow later edits. The
 * setCompoundDrawables override keeps the last non-null right drawable, and both the icon toggle
 * and the touch hit test reuse it.
 */
package com.evnolor.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearEditText extends EditText {
    /**
     * Stays null until a non-null right drawable is passed in; until then, touches never clear the
     * text.
     */
    private Drawable clearDrawable; // 右侧删除按钮

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        updateClearIcon();
        addTextChangedListener(new ClearTextWatcher(this));
    }

    /**
     * 根据EditText是否有内容更新右侧删除按钮的显示状态
     */
    final void updateClearIcon() {
        // All four drawables are removed when the field is empty, but clearDrawable keeps its
        // value, so the icon can come back once text is typed.
        if (getText().toString().length() == 0) {
            setCompoundDrawables(null, null, null, null);   // 从左、上、右、下，到这里左上下没图
        } else {
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    /**
     * 释放对删除按钮图片的引用
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clearDrawable = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当EditText布局边框内的触摸事件且按钮不为空
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the icon's intrinsic width, ending at the right padding edge. For
            // example, with width 300, right padding 10 and a 24-pixel icon, the text clears when
            // x lies strictly between 266 and 290.
            boolean isClear = event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()
                    && event.getX() < getWidth() - getPaddingRight();
            if (isClear) {
                setText(""); // 清除文字
            }
        }
        // The event reaches EditText in every case, so a clearing tap still gets the normal touch
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 改写父类的setCompoundDrawables方法，以便成功获取删除按钮图片，不过并未为该按钮添加触动事件
     * @param left    左侧图片，在此无用
     * @param top     顶部图片，在此无用
     * @param right   右侧图在，在此即删除按钮图片
     * @param bottom  底部图片，在此无用
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable leaves the stored icon untouched, which is what lets
        // updateClearIcon hide the icon and later show it again.
        if (right != null) {
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

}
