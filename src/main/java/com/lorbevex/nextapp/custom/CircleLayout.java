/*
 * Lays out its children, which must be CircleItemView, evenly spaced on a circle around the view's
 * center, draws an optional scaled center image under them and lets the user drag to rotate the
 * ring. onLayout derives the radius, item size and orbit from the bounds. rotateBy reuses those
 * values to move children during a drag and updates the selected position when a child nears
 * targetAngle. On release, centerOnChild posts a FlingRunnable to spin the selected child into
 * place. Touch angles depend on the view size that onDraw stores in viewWidth and viewHeight.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevex.nextapp.AppResources;

public class CircleLayout extends ViewGroup {
	OnItemClickListener itemClickListener = null;
	OnItemSelectedListener itemSelectedListener = null;
	OnCenterClickListener centerClickListener = null;
	private OnRotateButtonsListener rotateButtonsListener = null;
	int initialIndex = -1;
	View selectedView = null;
	int selectedPosition = 0;
	private int maxChildWidth = 0;
	private int maxChildHeight = 0;
	int viewWidth;
	int viewHeight;
	int itemWidth = 0, itemHeight = 0;
	private int radius = 0;
	private Bitmap centerImage;
	private Bitmap scaledImage;
	private Matrix scaleMatrix;
	private int imageBgWidth;
	private float orbitRadius;
	private GestureDetector gestureDetector;
	boolean idle = true;
	/**
	 * Angles are degrees in screen coordinates, where y grows downward, so the default 90 puts the
	 * first child directly below the center.
	 */
	float rotationAngle = 90.0f;
	/**
	 * A child counts as selected when it sits at this angle; it starts equal to the initial
	 * rotation angle.
	 */
	float targetAngle = 90.0f;
	boolean autoCenter = true;
	boolean rotatable = true;
	
	/**滑动事件之后角度的变化*/
	private double lastTouchAngle;
	
	/**用来计算touch事件是否发生在一个象限内的*/
	boolean sectorTouched[];
	
	/**
	 * Instantiates a new circle layout.
	 * 
	 * @param context
	 *            the context
	 */
	public CircleLayout(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new circle layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new circle layout.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	/**
	 * Finds the index of the child that contains the given point.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @return the child index, or -1 if none
	 */
	private int findChildAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			// Bounds are strict, so a point on an edge matches no child; visibility is not
			// checked, and the first match in index order wins.
			if (child.getLeft() < x & child.getRight() > x
					& child.getTop() < y & child.getBottom() > y) {
				return i;
			}
		}
		return -1;
	}
	
	private int visibleChildCount() {
		int visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				visible++;
			}
		}
		return visible;
	}

	private void rotateBy(float angle) {
		int items = getChildCount();
		// The circle is shared by the visible children, so 3 items give 120 degrees per item.
		float degreesPerItem = 360f/visibleChildCount();
		rotationAngle += angle;
		int newPos;
		// The angle is wrapped before and during the loop so that each angle stored with setAngle
		// stays within 0..360.
		if (rotationAngle > 360) {
			rotationAngle -=360;
		} else if(rotationAngle < 0) {
			rotationAngle += 360;
		}
		for (int i = 0; i < items; i++) {
			if (rotationAngle > 360) {
				rotationAngle -=360;
			} else if(rotationAngle < 0) {
				rotationAngle += 360;
			}
			CircleItemView child = (CircleItemView) getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Worked position: with a 400x400 view, 60px items and orbitRadius 90, angle 90 gives
			// x = 200-30+0 = 170 and y = 200-30+90 = 260, the slot below the center.
			newPos = Math.round((float)(viewWidth/2 - itemWidth/2 + orbitRadius*Math.cos(Math.toRadians(rotationAngle))));
			int newY = Math.round((float)(viewHeight/2 - itemHeight/2 + orbitRadius*Math.sin(Math.toRadians(rotationAngle))));
			child.setAngle(rotationAngle);

			/** Half-item tolerance */
			if (Math.abs(rotationAngle - targetAngle) < degreesPerItem/2f) {
				// The child within half a slot of targetAngle becomes selected, which is within 45
				// degrees when 4 items are visible; the difference is a plain subtraction, and the
				// listener fires only on a position change with autoCenter on.
				if(selectedPosition != child.getPosition()) {
					selectedPosition = child.getPosition();
					if (itemSelectedListener != null && autoCenter) {
						itemSelectedListener.onItemSelected(child, selectedPosition,child.getId(), child.getName());
					}
				}
			}
			child.layout(newPos, newY, newPos+itemWidth, newY+itemHeight);
			// After the last child the angle has advanced one full turn, so it again equals the
			// first child's angle modulo 360; that value is what the rotate listener receives.
			rotationAngle += degreesPerItem;
		}
		if (this.rotateButtonsListener != null)
			this.rotateButtonsListener.onRotate(this.rotationAngle);
	}
	
	/**
	 * 居中角度
	 * @param selected
	 * @param springIntoPlace
	 */
	private void centerOnChild(CircleItemView selected, boolean springIntoPlace) {
		if (autoCenter) {
			float deltaA, step = 1;
			float cachedAngle = 0;
			int direction;
			// deltaA is reduced to the shorter way round: a 300 degree gap becomes 60 degrees with
			// direction -1.
			deltaA = targetAngle - selected.getAngle();
			if (deltaA < 0) {
				deltaA += 360;
			}
			if (deltaA > 180) {
				direction = -1;
				deltaA = 360-deltaA;
			} else {
				direction = 1;
			}
			// step grows by 6.66% per round while step/75 is summed until the sum covers deltaA;
			// the final step, signed by direction, goes to FlingRunnable, and it stays 1 when
			// deltaA is 0.
			while(cachedAngle < deltaA) {
				cachedAngle += step/75f;
				step *= 1.0666F;
			}
			// The third FlingRunnable argument is the inverse of springIntoPlace, and onTouchEvent
			// passes false, so it receives true.
			post(new FlingRunnable(this, direction*step, (springIntoPlace? false:true)));
		}
	}
	
	/**
	 * Angle in degrees of the point relative to the view center.
	 *
	 * @param x2 the x2
	 * @param y2 the y2
	 * @return the angle
	 */
	private double angleAt(double x2, double y2) {
		double x1 =  viewWidth/2.0;
		double y1 =  viewHeight/2.0;
		// The point is moved to center-relative coordinates with y flipped to point up, so angles
		// here run counterclockwise from the right, the opposite turning sense to the layout
		// angles.
		x2 -= x1;
		y2 = viewHeight-y2 - y1;
		double angle;
			switch (quadrantOf(x2, y2)) {
			case 1:
				// asin gives -90..90 from y over the distance, and the cases map it onto 0..360: a
				// point straight above the center gives 90, one straight left gives 180 and one
				// straight below gives 270.
				angle = Math.asin(y2/Math.hypot(x2, y2)) * 180/Math.PI;
				break;
			case 2:
			case 3:
				angle = 180 - (Math.asin(y2/Math.hypot(x2, y2)) * 180/Math.PI);
				break;
			case 4:
				angle = Math.asin(y2/Math.hypot(x2, y2)) * 180/Math.PI + 360;
				break;
			default:
				angle = 0;
			}
		return angle;
	}
	
	/**
	 * Quadrant of.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @return the quadrant, 1 to 4
	 */
	static int quadrantOf(double x, double y) {
		// Points on an axis count toward the positive side, so x = 0 falls in 1 or 4 and y = 0 in
		// 1 or 2; the result indexes sectorTouched, whose slot 0 is never used.
		if (x >= 0) {
			return (y >= 0) ? 1 : 4;
		} else {
			return (y >= 0) ? 2 : 3;
		}
	}

	/**
	 * Inits the from attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 */
	protected void initFromAttributes(AttributeSet attrs) {
		performClick();
		gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
		sectorTouched = new boolean[5];
		
		if (attrs != null) {
			// Styled attribute indices: 0 is the center image resource, 1 the initial angle, 2
			// autoCenter and 3 rotatable.
			TypedArray array = getContext().obtainStyledAttributes(attrs, AppResources.Circle);
			rotationAngle = array.getInt(1, 90);
			targetAngle = rotationAngle;
	
			autoCenter = array.getBoolean(2, true);

			rotatable = array.getBoolean(3, true);
			// A ring that cannot rotate must not auto-center either, because centering animates a
			// rotation.
			if (rotatable == false) {
				autoCenter = false;
			}
			
			if (centerImage == null) {
				int mCenterImage = array.getResourceId(0, -1);

				if (mCenterImage != -1) {
					centerImage = BitmapFactory.decodeResource(getResources(),mCenterImage);
				}
			}
			array.recycle();
			
			if (scaleMatrix == null) {
				scaleMatrix = new Matrix();
			} else {
				scaleMatrix.reset();
			}

			// A ViewGroup skips onDraw without this call, so the center image and the capture of
			// viewWidth and viewHeight happen only for views inflated with attributes.
			setWillNotDraw(false);
		}
	}
	
	/**
	 * Gets the radius.
	 * 
	 * @return the radius
	 */
	public int getRadius() {
		return radius;
	}

	public View getSelectedItem() {
		// selectedPosition holds a real child index that counts GONE children too, so it maps
		// straight to getChildAt.
		return selectedPosition >= 0 ? getChildAt(selectedPosition) : null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		viewHeight = getHeight();
		viewWidth = getWidth();

		if (centerImage == null) {
			return;
		}
		// The scaled bitmap is built once and cached, so later radius changes do not rescale it;
		// with radius 100 and itemWidth 60 it is scaled to (100+15)*2 = 230 px square.
		if (scaledImage == null) {
			scaleMatrix = new Matrix();
			float mScaleWidth = (float)((radius+itemWidth/4)*2) / centerImage.getWidth();   
			float mScaleHeight = (float)((radius+itemWidth/4)*2) / centerImage.getHeight();   
			scaleMatrix.postScale(mScaleWidth, mScaleHeight);
			scaledImage = Bitmap.createBitmap(centerImage, 0, 0, centerImage.getWidth(), centerImage.getHeight(), scaleMatrix, false);
		}

		if (scaledImage != null) {
			int left = (viewWidth - scaledImage.getWidth())/2;
			int top = (viewHeight - scaledImage.getHeight())/2;

			float degrees = 0.0f;
			canvas.rotate(degrees, viewWidth/2, viewHeight/2);

			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);

			canvas.drawBitmap(scaledImage, left, top, mPaint);
		}
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		
		final int childCount = getChildCount();
		
		// The radius is a third of the shorter side unless setImageBgWidth supplied a width;
		// 300x450 gives radius 100, 60px items and an orbit of 90.
		if (this.imageBgWidth == 0) {
			if (width > height) {
				this.radius = height /3;
			} else {
				this.radius = width /3;
			}
		} else {
			this.radius = (int)(this.imageBgWidth / 2.5);
		}
		itemWidth = (int) (this.radius * 0.6);
		itemHeight = (int) (this.radius * 0.6);
		orbitRadius = (float)(this.radius * 0.9);
		
		float degreesPerItem = 360f/visibleChildCount();

		int newPos, newY;
		
		for (int i = 0; i < childCount; i++) {
			CircleItemView child = (CircleItemView) getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			if (rotationAngle > 360) {
				rotationAngle -=360;
			} else if(rotationAngle < 0) {
				rotationAngle += 360;
			}
			
			child.setAngle(rotationAngle);
			// Stores the real child index, which the selection in rotateBy and getSelectedItem
			// rely on.
			child.setPosition(i);

			newPos = Math.round((float)(width/2 - itemWidth/2 + orbitRadius*Math.cos(Math.toRadians(rotationAngle))));
			newY = Math.round((float)(height/2 - itemHeight/2 + orbitRadius*Math.sin(Math.toRadians(rotationAngle))));
			child.setGravity(Gravity.CENTER);
			child.layout(newPos, newY, newPos + itemWidth, newY + itemHeight);
			rotationAngle += degreesPerItem;
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure once to find the maximum child size.
		maxChildWidth = 0;
		maxChildHeight = 0;

		// The first pass lets each child take up to the available size to find the largest child;
		// the second pass forces every visible child to exactly that size.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			child.measure(childWidthSpec, childHeightSpec);

			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		// Measure again for each child to be exactly the same size.
		childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth,
				MeasureSpec.EXACTLY);
		childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
				MeasureSpec.EXACTLY);

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			child.measure(childWidthSpec, childHeightSpec);
		}

		// The layout reports the largest child's size resolved against the parent's specs, so
		// wrap_content alone yields a view no bigger than one item.
		setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
				resolveSize(maxChildHeight, heightMeasureSpec));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (rotatable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// sectorTouched is cleared on each new press so it holds only the quadrants
				// touched during this gesture.
				for (int i = 0; i < sectorTouched.length; i++) sectorTouched[i] = false;
				idle = false;
				lastTouchAngle = angleAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				idle = true;
				// On release the selected child is animated toward targetAngle; selectedPosition
				// must index a CircleItemView.
				centerOnChild((CircleItemView) getChildAt(selectedPosition), false);
				break;
			case MotionEvent.ACTION_MOVE:
				double newTouchAngle = angleAt(event.getX(), event.getY());
				// Old minus new converts the counterclockwise touch angle into the layout's
				// clockwise-positive angle, so the ring follows the finger.
				rotateBy((float)(lastTouchAngle - newTouchAngle));
				lastTouchAngle = newTouchAngle;
			}
		}
		// Recorded for every event, whether or not the ring is rotatable, using the view size
		// captured in onDraw.
		sectorTouched[quadrantOf(event.getX()-(viewWidth/2), (viewHeight-event.getY())-(viewHeight/2))] = true;
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	
	public void setImageBgWidth(int imageBgWidth) {
		// Takes effect at the next layout, where it replaces the derived radius with
		// imageBgWidth/2.5.
		this.imageBgWidth = imageBgWidth;
	}
	
	/**
	 * 设置点击中间部分的监听器
	 * @param listener
	 */
	public void setOnCenterClickListener(OnCenterClickListener listener) {
		centerClickListener = listener;
	}

	/**
	 * 设置点击项目的监听器
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 *  设置项目选中结束的监听器
	 * @param listener
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
	
	public void setOnRotateButtonsListener(OnRotateButtonsListener listener) {
		rotateButtonsListener = listener;
	}

}
