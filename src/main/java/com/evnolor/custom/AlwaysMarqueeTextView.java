/*
 * TextView subclass whose only change is that it reports itself as focused at all times.
 */
package com.evnolor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);    // 需要调用父类的构造方法
    }
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {    // 重写该方法，使该TextView永远处于获得焦点状态
        return true;
    }

}
