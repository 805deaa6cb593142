package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a sliding thumb. It is a CompoundButton, so
 * setChecked, isChecked, toggle and setOnCheckedChangeListener work as usual. A tap toggles it
 * (through performClick); dragging moves the thumb, and on release the switch takes the side the
 * thumb is nearer to. State changes slide the thumb in small steps, one per frame.
 */
public class SwitchButton extends CompoundButton {
	private static final int DEFAULT_WIDTH_DP = 50;
	private static final int DEFAULT_HEIGHT_DP = 30;
	private static final float ANIMATION_STEP = 0.15f;
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/** Thumb position: 0 is fully off (left), 1 fully on (right). */
	private float position;
	private float animationTarget;
	boolean animating;
	private float touchDownX;
	private float touchDownPosition;
	private boolean dragging;
	private int touchSlop;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
		position = isChecked() ? 1f : 0f;
		animationTarget = position;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed) {
			startAnimation(checked ? 1f : 0f);
		}
	}

	private void startAnimation(float target) {
		animationTarget = target;
		if (!animating) {
			animating = true;
			ViewPostHelper.post(new SwitchButtonAnimationRunnable(this));
		}
	}

	/** One animation step: moves the thumb toward its target and stops once it is there. */
	void doAnimation() {
		if (position < animationTarget) {
			position = Math.min(animationTarget, position + ANIMATION_STEP);
		} else if (position > animationTarget) {
			position = Math.max(animationTarget, position - ANIMATION_STEP);
		}
		if (position == animationTarget) {
			animating = false;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** Width of the track, drawn at the right end of the view. */
	private float trackWidth() {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		return Math.min(w, h * DEFAULT_WIDTH_DP / DEFAULT_HEIGHT_DP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		if (height <= 0) {
			return;
		}
		float right = getWidth() - getPaddingRight();
		float left = right - trackWidth();
		float radius = height / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(COLOR_OFF, COLOR_ON, position));
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float inset = height * 0.08f;
		float thumbRadius = radius - inset;
		float cx = left + radius + (right - left - 2 * radius) * position;
		paint.setColor(COLOR_THUMB);
		canvas.drawCircle(cx, top + radius, thumbRadius, paint);
	}

	private static int blend(int from, int to, float ratio) {
		int a = (int) (((from >>> 24) & 0xFF) * (1 - ratio) + ((to >>> 24) & 0xFF) * ratio);
		int r = (int) (((from >> 16) & 0xFF) * (1 - ratio) + ((to >> 16) & 0xFF) * ratio);
		int g = (int) (((from >> 8) & 0xFF) * (1 - ratio) + ((to >> 8) & 0xFF) * ratio);
		int b = (int) ((from & 0xFF) * (1 - ratio) + (to & 0xFF) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownPosition = position;
			dragging = false;
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - touchDownX;
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				float travel = trackWidth() - (getHeight() - getPaddingTop() - getPaddingBottom());
				if (travel > 0) {
					position = Math.max(0f, Math.min(1f, touchDownPosition + dx / travel));
					animating = false;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (dragging) {
				boolean checked = position > 0.5f;
				if (checked == isChecked()) {
					// No state change: just slide back to the resting side.
					startAnimation(checked ? 1f : 0f);
				} else {
					post(new SwitchButtonCheckedRunnable(this, checked));
				}
			} else {
				post(new SwitchButtonClickRunnable(this));
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			dragging = false;
			startAnimation(isChecked() ? 1f : 0f);
			break;
		default:
			break;
		}
		return true;
	}
}
