// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.MapView): a view that renders its AMap - a plain
// grid in place of map tiles, the markers with their icons, the open info window and zoom controls - and
// turns drags, double taps and long presses into camera moves and map long clicks.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {

	private static final String STATE_CAMERA = "com.amap.api.maps2d.MapView.camera";
	private static final float GRID_STEP_DP = 48f;
	private static final float CONTROL_DP = 36f;

	private final AMap map;
	private final GestureDetector gestures;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		density = context.getResources().getDisplayMetrics().density;
		map = new AMap(this);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				LatLng center = map.fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy, getWidth(), getHeight());
				map.setCamera(center, map.zoom());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				map.setCamera(map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight()), map.zoom() + 1);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (map.getUiSettings().isZoomControlsEnabled()) {
					if (zoomInRect().contains(e.getX(), e.getY())) {
						map.setCamera(map.target(), map.zoom() + 1);
						return true;
					}
					if (zoomOutRect().contains(e.getX(), e.getY())) {
						map.setCamera(map.target(), map.zoom() - 1);
						return true;
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				AMap.OnMapLongClickListener listener = map.longClickListener();
				if (listener != null) {
					listener.onMapLongClick(map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight()));
				}
			}
		});
	}

	/** Restores the camera kept by onSaveInstanceState. */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] camera = savedInstanceState.getDoubleArray(STATE_CAMERA);
			if (camera != null && camera.length == 3) {
				map.setCamera(new LatLng(camera[0], camera[1]), (float) camera[2]);
			}
		}
	}

	public AMap getMap() {
		return map;
	}

	/** Redraws, since markers may have changed while the screen was away. */
	public void onResume() {
		invalidate();
	}

	/** The stand-in loads no tiles, so there is no work to stop while paused. */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		LatLng target = map.target();
		outState.putDoubleArray(STATE_CAMERA, new double[] { target.latitude, target.longitude, map.zoom() });
	}

	/** Drops the markers; the map is not used after this. */
	public void onDestroy() {
		map.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		drawGrid(canvas, w, h);
		Marker open = null;
		for (Marker marker : map.markers()) {
			if (marker.getPosition() == null) {
				continue;
			}
			drawMarker(canvas, marker, w, h);
			if (marker.isInfoWindowShown()) {
				open = marker;
			}
		}
		if (open != null) {
			drawInfoWindow(canvas, open, w, h);
		}
		if (map.getUiSettings().isZoomControlsEnabled()) {
			drawZoomControls(canvas);
		}
	}

	private void drawGrid(Canvas canvas, int w, int h) {
		float step = GRID_STEP_DP * density;
		float[] origin = map.toScreen(new LatLng(0, 0), w, h);
		float startX = origin[0] % step;
		float startY = origin[1] % step;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
		for (float x = startX < 0 ? startX + step : startX; x < w; x += step) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (float y = startY < 0 ? startY + step : startY; y < h; y += step) {
			canvas.drawLine(0, y, w, y, paint);
		}
	}

	/** Bounds of the marker's icon in view pixels. */
	private RectF markerBounds(Marker marker, int w, int h) {
		float[] p = map.toScreen(marker.getPosition(), w, h);
		Bitmap bitmap = marker.getIcon().getBitmap(getContext());
		float iw = bitmap != null ? bitmap.getWidth() : 24 * density;
		float ih = bitmap != null ? bitmap.getHeight() : 32 * density;
		float left = p[0] - iw * marker.getAnchorU();
		float top = p[1] - ih * marker.getAnchorV();
		return new RectF(left, top, left + iw, top + ih);
	}

	private void drawMarker(Canvas canvas, Marker marker, int w, int h) {
		RectF r = markerBounds(marker, w, h);
		Bitmap bitmap = marker.getIcon().getBitmap(getContext());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, r.left, r.top, paint);
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.HSVToColor(new float[] { marker.getIcon().getHue(), 0.85f, 0.9f }));
		float radius = r.width() / 2;
		canvas.drawCircle(r.centerX(), r.top + radius, radius, paint);
		canvas.drawLine(r.centerX(), r.top + radius, r.centerX(), r.bottom, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(r.centerX(), r.top + radius, radius / 3, paint);
	}

	/** The adapter's window, else the adapter's contents, else the marker title on a white card. */
	private void drawInfoWindow(Canvas canvas, Marker marker, int w, int h) {
		RectF anchor = markerBounds(marker, w, h);
		AMap.InfoWindowAdapter adapter = map.infoWindowAdapter();
		View window = null;
		if (adapter != null) {
			window = adapter.getInfoWindow(marker);
			if (window == null) {
				window = adapter.getInfoContents(marker);
			}
		}
		if (window != null) {
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			window.measure(spec, spec);
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			canvas.save();
			canvas.translate(anchor.centerX() - window.getMeasuredWidth() / 2f, anchor.top - window.getMeasuredHeight());
			window.draw(canvas);
			canvas.restore();
			return;
		}
		String title = marker.getTitle();
		if (title == null || title.length() == 0) {
			return;
		}
		paint.setTextSize(14 * density);
		float pad = 8 * density;
		float textWidth = paint.measureText(title);
		float boxH = paint.getTextSize() + pad * 2;
		RectF box = new RectF(anchor.centerX() - textWidth / 2 - pad, anchor.top - boxH - pad,
				anchor.centerX() + textWidth / 2 + pad, anchor.top - pad);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(title, box.left + pad, box.bottom - pad - paint.descent(), paint);
	}

	private RectF zoomInRect() {
		float size = CONTROL_DP * density;
		float margin = 8 * density;
		float right = getWidth() - margin;
		float bottom = getHeight() - margin - size;
		return new RectF(right - size, bottom - size, right, bottom);
	}

	private RectF zoomOutRect() {
		float size = CONTROL_DP * density;
		float margin = 8 * density;
		float right = getWidth() - margin;
		float bottom = getHeight() - margin;
		return new RectF(right - size, bottom - size, right, bottom);
	}

	private void drawZoomControls(Canvas canvas) {
		RectF[] rects = { zoomInRect(), zoomOutRect() };
		String[] labels = { "+", "-" };
		paint.setTextSize(20 * density);
		for (int i = 0; i < 2; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(rects[i], paint);
			paint.setColor(Color.DKGRAY);
			float tw = paint.measureText(labels[i]);
			canvas.drawText(labels[i], rects[i].centerX() - tw / 2, rects[i].centerY() + paint.getTextSize() / 3, paint);
		}
	}
}
