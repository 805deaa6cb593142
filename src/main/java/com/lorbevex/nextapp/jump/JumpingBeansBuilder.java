/*
 * Makes the "..." at the end of a TextView's text jump dot by dot, and returns a controller to
 * stop it. into must run first: it captures the view, makes sure the text ends in "..." and marks
 * those three characters as the range. build then wraps each character of the range in its own
 * JumpingBeansSpan with a staggered delay. It puts the text back into the view and hands the spans
 * to a JumpingBeansController.
 */
package com.lorbevex.nextapp.jump;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

public class JumpingBeansBuilder {
    private TextView textView;
    /**
     * Fraction of each cycle spent jumping, passed on to CosineInterpolator through every span.
     */
    private float amplitude = 0.5F;
    /**
     * Length of one jump cycle in milliseconds.
     */
    private int duration = 1500;
    private boolean animate;
    private int start;
    private int end;
    private int delay;
    private CharSequence text;

    public JumpingBeansBuilder() {
        // -1 means no delay was set, so build derives one from the duration.
        this.delay = -1;
    }

    /**
     * Needs into to have run first; otherwise the view and the range are unset.
     */
    public JumpingBeansController build() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        JumpingBeansSpan[] spans;

        if (animate) {
            if (delay == -1) {
                // Spreads the starts over a third of the cycle. With 1500 ms and three dots, 1500
                // / 9 = 166 ms by integer division, so the dots start at 0, 166 and 332 ms.
                delay = duration / ((end - start) * 3);
            }
            // One span per character; each span multiplies the delay by its index i - start.
            spans = new JumpingBeansSpan[end - start];
            for (int i = start; i < end; ++i) {
                JumpingBeansSpan span = new JumpingBeansSpan(
                        textView, duration, i - start, delay, amplitude);
                spannable.setSpan(span, i, i + 1, 33);
                spans[i - start] = span;
            }
        } else {
            // Without animate, one span covers the whole range with no delay, so all characters
            // move together.
            spans = new JumpingBeansSpan[]{new JumpingBeansSpan(
                    textView, duration, 0, 0, amplitude)};
            spannable.setSpan(spans[0], start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Setting the text makes the view measure and draw it, which starts each span's animator.
        textView.setText(spannable);
        return new JumpingBeansController(spans, textView);
    }

    public JumpingBeansBuilder into(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("The textView must not be null");
        } else {
            CharSequence temp;
            // A missing or empty text becomes "", so only the dots remain.
            if (!TextUtils.isEmpty(textView.getText())) {
                temp = textView.getText();
            } else {
                temp = "";
            }

            if (temp.length() > 0 && temp.subSequence(temp.length() - 1, temp.length()).equals("●●●")) {
                temp = temp.subSequence(0, temp.length() - 1);
            }

            // Appends "..." unless the text already ends with it; texts shorter than 3 characters
            // always get it. "Loading" becomes "Loading...", while "Loading..." is kept as is.
            if (temp.length() < 3 || !TextUtils.equals(temp.subSequence(temp.length() - 3, temp.length()), "...")) {
                temp = new SpannableStringBuilder(temp).append("...");
            }
            this.text = temp;
            this.animate = true;
            this.textView = textView;
            // The range is always the last three characters: for "Loading..." start is 7 and end
            // is 10.
            this.start = this.text.length() - "...".length();
            this.end = this.text.length();
            return this;
        }
    }
}
