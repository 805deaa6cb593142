/*
 * Movement method that handles ClickableSpan taps itself. On down it selects the link's text, and
 * on up it calls the link's onClick. It returns true only when a link was hit, so the touch is
 * consumed then. Other actions, and a down or up away from any link, go to default Touch handling.
 */
package com.lorbevex.nextapp.custom;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchConsumeLinkMovementMethod extends LinkMovementMethod {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    static TouchConsumeLinkMovementMethod instance;

    public static TouchConsumeLinkMovementMethod getInstance() {
        if (null == instance)
            instance = new TouchConsumeLinkMovementMethod();

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        boolean result = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            // Converts the touch point to layout coordinates by subtracting padding and adding
            // scroll. For example, x of 120 with 16 px of left padding and no scroll gives 104.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range finds the spans that cover the offset. When spans overlap, only
            // the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // mark that the touch hit a link
                if (widget instanceof TextViewFixTouchConsume)
                    ((TextViewFixTouchConsume) widget).linkHit = true;
                // Returning true consumes the event.
                result = true;
            } else {
                // Clearing the selection removes a highlight left by an earlier down on a link.
                // The result stays false even after Touch handles the event.
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                result = false;
            }
        } else {
            result = Touch.onTouchEvent(widget, buffer, event);
        }

        return result;
    }
}
