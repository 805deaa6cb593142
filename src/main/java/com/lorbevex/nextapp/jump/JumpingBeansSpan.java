/*
 * Lifts a stretch of text by an animated baseline shift, so it jumps in a loop. The animator is
 * created lazily on the first measure or draw, because its peak height comes from that paint's
 * ascent. Each update stores the new shift and invalidates the TextView, and the next draw applies
 * it. The view is held weakly, and once it is gone the span stops itself.
 */
package com.lorbevex.nextapp.jump;

import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

final class JumpingBeansSpan extends SuperscriptSpan implements
        ValueAnimator.AnimatorUpdateListener {

    private WeakReference viewRef;
    private int duration;
    private int startDelay;
    private ValueAnimator animator;
    private int baselineShift;
    private float amplitude;

    public JumpingBeansSpan(TextView textView, int duration, int index, int delay, float amplitude) {
        viewRef = new WeakReference(textView);
        // The delay grows with the character index: index 0 starts at once, index 2 after twice
        // the delay.
        startDelay = delay * index;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    private void startAnimation(TextPaint textPaint) {
        // Runs only once per span, though both measure and draw call it.
        if (animator == null) {
            // Ascent is negative, so the text rises by half of it. An ascent of -28 gives -14,
            // animated 0 to -14 and back to 0.
            baselineShift = (int) textPaint.ascent() / 2;
            animator = ValueAnimator.ofInt(0, baselineShift, 0);
            animator.setDuration(duration).setStartDelay(startDelay);
            animator.setInterpolator(new CosineInterpolator(this, amplitude));
            // -1 repeats without end, and restart mode begins each cycle again at 0.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    private boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            // Before KitKat, a non-null parent serves as the attached test.
            return view.getParent() != null;
        }
    }

    /**
     * Cancels the animator and clears the view reference, so a later update finds no view.
     */
    void stop() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        if (viewRef.get() != null) {
            viewRef.clear();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        TextView textView = (TextView) viewRef.get();
        if (textView != null) {
            // Only an attached view is redrawn; a detached one has its animator reset to time 0
            // and restarted.
            if (isAttached(textView)) {
                // Parses the animated Integer through its string form and keeps it for the next
                // draw.
                baselineShift = Integer.valueOf(animator.getAnimatedValue().toString());
                textView.invalidate();
            } else {
                animator.setCurrentPlayTime(0);
                animator.start();
            }
        } else {
            // The view has been collected, so the animation shuts itself down.
            stop();
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        startAnimation(paint);
        paint.baselineShift = baselineShift;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measure applies the same shift as draw, so layout and drawing agree on the raised
        // position.
        startAnimation(paint);
        paint.baselineShift = baselineShift;
    }
}
