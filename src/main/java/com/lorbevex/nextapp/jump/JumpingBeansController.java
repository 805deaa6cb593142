/*
 * Stops a jumping-dots animation built by JumpingBeansBuilder. stop cancels every span's animator
 * first. Then, if the TextView still exists, it rewrites the text without any JumpingBeansSpan,
 * keeping every other span at its old range and flags. The dot characters stay in the text.
 */
package com.lorbevex.nextapp.jump;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class JumpingBeansController {
    /**
     * Weak, so the controller does not keep the view alive; if the view has been collected, the
     * text rewrite is skipped.
     */
    private WeakReference viewRef;
    private JumpingBeansSpan[] spans;

    JumpingBeansController(JumpingBeansSpan[] spans, TextView textView) {
        this.spans = spans;
        this.viewRef = new WeakReference(textView);
    }

    private static CharSequence stripJumpingSpans(Spanned spanned) {
        // Starts from plain characters, so only the spans re-added below survive.
        SpannableStringBuilder result = new SpannableStringBuilder(
                spanned.toString());
        Class spanType = Object.class;
        // Object.class matches every span type, so all spans over the full length are listed.
        Object[] allSpans = spanned.getSpans(0, spanned.length(), spanType);
        int count = allSpans.length;

        for (int i = 0; i < count; ++i) {
            Object span = allSpans[i];
            // Only animation spans are dropped; each other span keeps its start, end and flags.
            if (!(span instanceof JumpingBeansSpan)) {
                result.setSpan(span, spanned.getSpanStart(span),
                        spanned.getSpanEnd(span), spanned.getSpanFlags(span));
            }
        }

        return result;
    }

    public void stop() {
        JumpingBeansSpan[] allSpans = spans;

        TextView textView;
        for (int i = 0; i < allSpans.length; ++i) {
            JumpingBeansSpan span = allSpans[i];
            if (span != null) {
                span.stop();
            }
        }
        textView = (TextView) viewRef.get();
        if (textView != null) {
            CharSequence text = textView.getText();
            // Text without spans carries no animation spans, so it is left untouched.
            if (text instanceof Spanned) {
                textView.setText(stripJumpingSpans((Spanned) text));
            }
        }
    }
}
