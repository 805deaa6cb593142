package com.lorbevex.nextapp.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pulsing background of the "press at the same time" screen: circles grow from the centre and
 * fade out, one after another, while the user holds the button (startRipple / stopRipple).
 * isLoadData tells whether the ripple is running, that is whether the user still presses.
 * Other children (the avatars of matched users) are laid out as in any RelativeLayout, above the
 * circles. release() stops the ripple for good when the screen closes.
 */
public class RippleBackground extends RelativeLayout {

    private static final int CIRCLE_COUNT = 6;
    private static final int DURATION = 3000;
    private static final float MAX_SCALE = 6.0f;

    float rippleStrokeWidth;
    Paint paint;

    private final List<RippleCircleView> circles = new ArrayList<RippleCircleView>();
    private AnimatorSet animatorSet;
    private boolean rippleRunning;

    public RippleBackground(Context context) {
        super(context);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        rippleStrokeWidth = 2 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x33, 0x99, 0xee));
        int diameter = (int) (2 * 32 * density);
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            RippleCircleView circle = new RippleCircleView(this, context);
            LayoutParams params = new LayoutParams(diameter, diameter);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Index 0 keeps the circles behind every other child.
            addView(circle, 0, params);
            circles.add(circle);
            long delay = (long) i * DURATION / CIRCLE_COUNT;
            animators.add(repeating(ObjectAnimator.ofFloat(circle, "scaleX", 1.0f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(circle, "scaleY", 1.0f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(circle, "alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRipple() {
        if (rippleRunning || animatorSet == null) {
            return;
        }
        for (RippleCircleView circle : circles) {
            circle.setVisibility(View.VISIBLE);
        }
        animatorSet.start();
        rippleRunning = true;
    }

    public void stopRipple() {
        if (!rippleRunning) {
            return;
        }
        animatorSet.end();
        for (RippleCircleView circle : circles) {
            circle.setVisibility(View.INVISIBLE);
        }
        rippleRunning = false;
    }

    public boolean isLoadData() {
        return rippleRunning;
    }

    /** Stops the ripple and drops its animations; called when the screen is destroyed. */
    public void release() {
        stopRipple();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }
}
