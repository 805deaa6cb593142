/*
 * Extends ListView with a pull-to-zoom header: a framed background image with a corner avatar is
 * the first header row, followed by a create entry, a new-message header and an empty-state row,
 * with a loading-more footer at the end. Touches pass through dispatchTouchEvent, which on a
 * downward drag with the header at the top injects a synthetic down and makes
 * onInterceptTouchEvent claim the gesture. onTouchEvent then grows the header's layout height
 * while the header is fully shown, and hands the release to bounceBackHelper. The list listens to
 * its own scrolling to fade overlayView in as the header scrolls away, and forwards each callback
 * to the listener set through setOnScrollListener. bindUser must run before setHeaderBgUrl is
 * called with a non-empty url, since both read user.
 */
package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ViewAlphaHelper;
import com.lorbevex.nextapp.model.UserInfo;

import java.io.InputStream;

public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Resting header height in pixels; the zoom ratios, the release threshold and the overlay fade
	 * are all measured against it. It is set by setHeaderSize and, if still 0, taken from the
	 * laid-out header in onLayout.
	 */
	int headerHeight;
	FrameLayout headerView;
	private ImageView headerBgImage;
	private ImageView avatarView;
	private ImageView createDynamicView;
	private RelativeLayout emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	private RelativeLayout loadingMoreView;
	private View createDynamicContainer;
	private AbsListView.OnScrollListener scrollListener;
	private View overlayView;
	boolean isMine;
	UserInfo user;
	private String headerBgUrl;
	private View newMsgHeader;

	/**
	 * Touch tracking values use -1 to mean unset; resetTouchState restores all four, and a MOVE
	 * that finds lastY at -1 re-reads the position instead of computing a jump from -1.
	 */
	int activePointerId = -1;
	float lastY = -1;
	float scaleRatio = -1;
	float maxScale = -1;


	private int screenHeight;
	private int screenWidth;
	private BounceBackRunnable bounceBackHelper;
	private boolean isZooming = false;
	/**
	 * True once dispatchTouchEvent has turned a downward drag into a gesture owned by the list;
	 * while it is set, onInterceptTouchEvent keeps events away from child rows. Cleared on UP and
	 * CANCEL.
	 */
	private boolean isTouchRedirected = false;
	/**
	 * Gates the onZoomOut callback in onScroll.
	 */
	private boolean isLoadingMore = false;
	private ZoomStateListener refreshListener;

	static final Interpolator interpolator = new QuinticEaseOutInterpolator();
	private float downY;

	/**
	 * Limits value to the range adj..max; for example clamp(1.5, 0, 1) gives 1 and clamp(-0.2, 0,
	 * 1) gives 0. If adj exceeds max, adj is returned.
	 */
	public static float clamp(float value, float adj, float max) {
		return Math.max(Math.min(value, max), adj);
	}

	public PullToZoomListView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The context must be an Activity, because it is cast to read the display size; screen width
	 * and height feed both the header size and the zoom limits.
	 */
	private void init(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		headerView = new FrameLayout(context);

		headerBgImage = new ImageView(context);
		headerBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A 16:10 header, so a 1080 px wide screen gives 1080 / 16 * 10 = 675 px.
		int headerImageHeight = (int) ((screenWidth / 16F) * 10);
		setHeaderSize(screenWidth, headerImageHeight);

		avatarView = new ImageView(context);
		android.widget.FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 67),
				AppUtils.dpToPx(context, 67));
		avatarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		avatarParams.setMargins(0, 0, AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 30));
		avatarView.setLayoutParams(avatarParams);
		avatarView.setPadding(AppUtils.dpToPx(context, 3), AppUtils.dpToPx(context, 3), AppUtils.dpToPx(context, 3), AppUtils.dpToPx(context, 3));
		avatarView.setBackgroundResource(R.drawable.shape_round_avatar_5);

		headerView.addView(headerBgImage);
		headerView.addView(avatarView);

		// Added first so the image header is list position 0, which onScroll relies on when it
		// measures how far the header has scrolled.
		addHeaderView(headerView);

		createDynamicContainer = View.inflate(context, R.layout.create_dynamic_enter, null);
		createDynamicView = (ImageView) createDynamicContainer.findViewById(R.id.createDynamicNew);
		addHeaderView(createDynamicContainer);

		// These header rows and the footer start hidden and are switched on by setCreateView,
		// setEmptyView and setLoadingMore.
		setCreateView(false);

		createDynamicView.setOnClickListener(new CreateDynamicClickListener(this, context));

		newMsgHeader = View.inflate(context, R.layout.dynamic_header_layout, null);
		addHeaderView(newMsgHeader);

		newMsgHeader.findViewById(R.id.dynamic_header_msg_bg).setVisibility(View.GONE);
		//add empty view
		emptyView = (RelativeLayout) View.inflate(context, R.layout.include_empty_view1, null);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
		emptyText = (TextView) emptyView.findViewById(R.id.text);

		addHeaderView(emptyView);

		setEmptyView(false, 0, 0);

		loadingMoreView = (RelativeLayout) View.inflate(context,
				R.layout.loading_more_layout, null);
		addFooterView(loadingMoreView);
		setLoadingMore(false);

		loadingMoreView.setOnClickListener(null);

		bounceBackHelper = new BounceBackRunnable(this);

		// setOnScrollListener is overridden to only store the caller's listener, so the list
		// registers itself through super and forwards both callbacks.
		super.setOnScrollListener(this);
		avatarView.setOnClickListener(new DynamicListClickListener(this,context));

	}

	/**
	 * If the pointer that changed is the active one and is not at index 0, tracking moves to the
	 * pointer at index 0 and lastY restarts from its position, so the zoom does not jump.
	 */
	private void updateActivePointer(MotionEvent event) {
		int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		int pointerId = event.getPointerId(pointerIndex);
		if (pointerId == activePointerId && pointerIndex != 0) {
			int newPointerIndex = 0;
			lastY = event.getY(newPointerIndex);
			activePointerId = event.getPointerId(newPointerIndex);
		}
	}

	/**
	 * Hands the header to bounceBackHelper to return it; the bottom check only logs.
	 */
	private void endZoom() {
		if (headerView.getBottom() >= headerHeight) {
			Logger.debug("mmm", "endScraling");
		}
		bounceBackHelper.start(200);
	}

	/**
	 * Makes overlayView fully transparent, so overlayView must already be bound.
	 */
	private void resetOverlayAlpha() {
		ViewAlphaHelper.setViewAlpha(overlayView, 0);
	}

	private void resetTouchState() {
		isZooming = false;
		activePointerId = -1;
		lastY = -1;
		maxScale = -1;
		scaleRatio = -1;
		isTouchRedirected = false;
	}

	public void clearHeaderBg() {
		headerBgImage.setImageBitmap(null);
	}

	/**
	 * Reuses the header's layout params when it has them; on the first call from init it has none,
	 * so new list-row params are created. The height becomes the resting headerHeight.
	 */
	public void setHeaderSize(int width, int height) {

		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new AbsListView.LayoutParams(width, height);
		}
		layoutParams.width = width;
		layoutParams.height = height;
		headerView.setLayoutParams(layoutParams);
		headerHeight = height;
	}

	/**
	 * Shows the bundled default image at once and passes the avatar to
	 * NextApplication.displayCircleAvatar, then uses the locally saved background file when the
	 * saved dynamic url equals the saved circle url and a local path exists. Otherwise, or when
	 * that file can't be decoded, it loads through setHeaderBgUrl. overlayView and user must be
	 * non-null.
	 */
	public void bindUser(View overlayView, boolean isMine, UserInfo user) {
		this.overlayView = overlayView;
		this.overlayView.setVisibility(View.VISIBLE);
		this.isMine = isMine;
		this.user = user;
		String spBgUrl  = PrefsHelper.getString(getContext(), "userinfo", user.getUid() + "dynamicurl");
		InputStream inputStream = getContext().getResources().openRawResource(R.drawable.dynamic_default_header);
		Bitmap defaultBitmap = BitmapFactory.decodeStream(inputStream);
		headerBgImage.setImageBitmap(null);
		headerBgImage.setImageBitmap(defaultBitmap);
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		NextApplication.displayCircleAvatar(avatarView, user.getAvatar());

		String localBgPath = PrefsHelper.getString(getContext(), "userinfo", user.getUid() + "socialcirclebglocalurl");
		if(TextUtils.equals(spBgUrl, PrefsHelper.getString(getContext(), "userinfo", user.getUid() + "socialcirclebgurl"))
				&& !TextUtils.isEmpty(localBgPath)) {
			Bitmap localBitmap = ImageUtils.decodeCompressed(localBgPath);
			if(localBitmap == null) {
				setHeaderBgUrl(spBgUrl);
			} else {
				headerBgImage.setImageBitmap(localBitmap);
			}
		} else {
			setHeaderBgUrl(spBgUrl);
		}
		// Starts the overlay hidden; onScroll recomputes its alpha on the next scroll.
		resetOverlayAlpha();
	}
	/**
	 * Remembers the url for getHeaderBgData. A null or empty url changes nothing else; otherwise
	 * the same local-file-first check as bindUser runs, with DynamicImageLoadListener attached to
	 * network loads. Reads user, so bindUser must have run.
	 */
	public void setHeaderBgUrl(String headerBgUrl) {
		this.headerBgUrl = headerBgUrl;
		if (!TextUtils.isEmpty(headerBgUrl)) {
			String localBgPath = PrefsHelper.getString(getContext(), "userinfo", user.getUid() + "socialcirclebglocalurl");
			if(TextUtils.equals(headerBgUrl, PrefsHelper.getString(getContext(), "userinfo", user.getUid() + "socialcirclebgurl"))
					&& !TextUtils.isEmpty(localBgPath)) {
				Bitmap localBitmap = ImageUtils.decodeCompressed(localBgPath);
				if (localBitmap != null) {
					headerBgImage.setImageBitmap(null);
					headerBgImage.setImageBitmap(localBitmap);
				} else {
					NextApplication.displayImageWithListener(headerBgImage,
							headerBgUrl, new DynamicImageLoadListener(this));
				}
			} else {
				NextApplication.displayImageWithListener(headerBgImage,
						headerBgUrl, new DynamicImageLoadListener(this));
			}
		}
	}

	/**
	 * Only the footer's children are shown or hidden, so the footer row itself stays in the list.
	 * The flag also lets onScroll report reaching the end.
	 */
	public void setLoadingMore(boolean loading) {
		isLoadingMore = loading;
		if (loading) {
			for (int i = 0; i < loadingMoreView.getChildCount(); i++) {
				loadingMoreView.getChildAt(i).setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < loadingMoreView.getChildCount(); i++) {
				loadingMoreView.getChildAt(i).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * @param result true-showing emptyview
	 */
	public void setEmptyView(boolean result, int text, int icon) {
		// text and icon are resource ids used only when showing, so hiding can pass 0 for both.
		// The row and each of its children are toggled together.
		if (result) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(text);
			emptyIcon.setImageResource(icon);
			for (int i = 0; i < emptyView.getChildCount(); i++) {
				emptyView.getChildAt(i).setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
			for (int i = 0; i < emptyView.getChildCount(); i++) {
				emptyView.getChildAt(i).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Records where the finger went down. On the first MOVE below that point while the image
	 * header sits at the very top, it sets isTouchRedirected and feeds a synthetic ACTION_DOWN
	 * back through this method, which also resets downY, before the real MOVE reaches super.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && !isTouchRedirected
				&& headerView.getTop() == 0) {
			if(event.getY() > downY) {
				isTouchRedirected = true;

				// synthesize a down event so the list starts tracking the pull
				MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN,
						event.getX(), event.getY(), 0);

				dispatchTouchEvent(downEvent);
			}

		}

		return super.dispatchTouchEvent(event);
	}

	public String getHeaderBgData() {
		return headerBgUrl;
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getNewMsgHeader() {
		return newMsgHeader;
	}

	/**
	 * Claims every event of a redirected gesture so child rows do not receive it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isTouchRedirected) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Covers a resting height of 0, such as after setHeaderSize with height 0, by taking the
		// laid-out height.
		if (headerHeight == 0) {
			headerHeight = headerView.getHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(overlayView != null) {
			// barHeight is the share of the header scrolled off, measured against headerHeight
			// minus 48 dp; any later first row counts as fully scrolled. Example: headerHeight 675
			// and 48 dp = 144 px give a span of 531, so a header top of -425 gives 0.8 and alpha
			// 0.8 * 5 - 4 = 0, while -531 gives alpha 1; the overlay fades in over the last fifth.
			float barHeight = 1f;
			if(firstVisibleItem <= 0) {
				barHeight = clamp((float) Math.abs(headerView.getTop()) / (headerHeight - AppUtils.dpToPx(getContext(),48)), 0, 1);
			}
			ViewAlphaHelper.setViewAlpha(overlayView, clamp(barHeight*5 - 4, 0, 1));
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// While loading more, each scroll callback that finds the last position, the footer,
		// visible calls onZoomOut.
		if (isLoadingMore) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (refreshListener != null) {
					refreshListener.onZoomOut();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			// A new gesture stops any running bounce-back and starts scaleRatio from the header's
			// current stretch, so a drag caught mid-bounce continues from that size.
			case MotionEvent.ACTION_OUTSIDE: {
				if (!bounceBackHelper.finished) {
					bounceBackHelper.stop();
				}
				lastY = event.getY();
				activePointerId = event.getPointerId(0);

				maxScale = 1.6f;
				// The ratio is computed in float; 700 / 675 gives about 1.037.
				scaleRatio = ((float) headerView.getBottom() / headerHeight);
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (refreshListener != null) {
					// Zoom in is reported when the header is released more than screenWidth * 2 /
					// 16 taller than at rest, for example 135 px on a 1080 px screen; it is
					// checked before endZoom starts shrinking the header.
					if (headerView.getLayoutParams().height > headerHeight + (int) (screenWidth * (2.0f / 16))) {
						refreshListener.onZoomIn();
					}
				}
				resetTouchState();
				endZoom();
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				updateActivePointer(event);
				if (event.findPointerIndex(activePointerId) != -1) {
					lastY = event.getY(event.findPointerIndex(activePointerId));
				}
				break;
			}
			// If the lifted pointer was the active one, tracking moves to the other of the first
			// two pointers and lastY restarts there.
			case MotionEvent.ACTION_POINTER_UP: {
				int upIndex = event.getActionIndex();
				if (event.getPointerId(upIndex) == activePointerId) {
					int newIndex = upIndex == 0 ? 1 : 0;
					lastY = event.getY(newIndex);
					activePointerId = event.getPointerId(newIndex);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final int pointerIndex = event.findPointerIndex(activePointerId);
				if (pointerIndex == -1) {
					break;
				}
				if (lastY == -1) {
					lastY = event.getY(pointerIndex);
				}
				// Zoom applies only while the header is fully shown; otherwise the list scrolls
				// normally and lastY just follows the finger.
				if (headerView.getBottom() >= headerHeight) {
					float currentScale = (event.getY(pointerIndex) - lastY + headerView
							.getBottom()) / headerHeight;
					ViewGroup.LayoutParams params = headerView.getLayoutParams();
					float tempScale = scaleRatio;
					// The new ratio lies halfway between the old one and the finger's, so the
					// header grows at half the drag speed. Example: headerHeight 675 at rest with
					// ratio 1 and a 100 px drag gives 775 / 675 ≈ 1.148 and a ratio of about
					// 1.074, a height of about 725.
					float currentScaleRatio = ((currentScale - scaleRatio) / 2.0f + scaleRatio);
					// Pushing up from the rest size pins the header at headerHeight and lets the
					// list scroll, unless a zoom is already under way.
					if (tempScale <= 1.0 && currentScaleRatio < tempScale) {
						params.height = headerHeight;
						headerView.setLayoutParams(params);
						if (!isZooming) {
							handled = super.onTouchEvent(event);
						}
						return handled;
					} else if (params.height >= screenWidth && event.getHistorySize() > 0
							&& event.getY() > event.getHistoricalY(0)) {
						// Once the header is at least as tall as the screen is wide, further
						// downward motion goes to the list instead of growing the header.
						return super.onTouchEvent(event);
					}
					// Clamped to 1..maxScale, so the header never shrinks below rest or grows past
					// 1.6 times; the height is applied only while it stays below the screen
					// height.
					scaleRatio = Math.min(Math.max(currentScaleRatio, 1.0f), maxScale);
					params.height = (int) (headerHeight * scaleRatio);
					if (params.height < screenHeight) {
						headerView.setLayoutParams(params);
					}
					lastY = event.getY(pointerIndex);
					isZooming = true;
					// Returning without calling super keeps the list from scrolling while the
					// header zooms.
					return handled;
				}
				lastY = event.getY(pointerIndex);
				break;
			}
			// Cancel resets the zoom state and bounces the header back.
			case MotionEvent.ACTION_CANCEL: {
				int pointerIndex = event.getActionIndex();
				lastY = event.getY(pointerIndex);
				activePointerId = event.getPointerId(pointerIndex);
				resetTouchState();
				endZoom();
				break;
			}
		}
		handled = super.onTouchEvent(event);
		return handled;
	}

	public void setCreateView(boolean result) {
		if (result) {
			createDynamicContainer.setVisibility(View.VISIBLE);
			createDynamicView.setVisibility(View.VISIBLE);
		} else {
			createDynamicContainer.setVisibility(View.GONE);
			createDynamicView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the caller's listener instead of replacing the list's own; it gets each callback
	 * after the overlay update.
	 */
	@Override
	public void setOnScrollListener(
			android.widget.AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * The listener gets onZoomIn on a large release and onZoomOut at the end of the list while
	 * loading more.
	 */
	public void setRefreshListener(ZoomStateListener listener) {
		this.refreshListener = listener;
	}


}
