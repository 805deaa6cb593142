/*
 * Clips a bitmap to a rounded shape. It paints an opaque mask of the chosen shape onto a
 * transparent ARGB_8888 canvas, then draws the source over it with SRC_IN, so source pixels
 * survive only where the mask was painted. applyShape is the single entry point. The circle code
 * goes through cropToCircle, which also squares the image. Every other code picks one draw helper,
 * which builds the mask from plain rectangles plus a rounded rectangle and hides the unwanted
 * rounded corners under those rectangles. Shape codes are plain int constants compared by value.
 */
package com.lorbevex.nextapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapShapes {
	/**
	 * Shape codes passed to applyShape; any value not listed here falls through to rounding all
	 * four corners.
	 */
	public static final int TOP_ROUND = 547120;
	public static final int LEFT_ROUND = 647120;
	public static final int RIGHT_ROUND = 747120;
	public static final int BOTTOM_ROUND = 847120;
	public static final int CIRCLE = 1447120;

	public static final int BOTTOM_LEFT_CORNER = 1247120;
	public static final int BOTTOM_RIGHT_CORNER = 1347120;
	public static final int TOP_RIGHT_CORNER = 1147120;
	public static final int TOP_LEFT_CORNER = 1047120;

	/**
	 * 根据它的不同属性，对图片进行切割
	 */
	public static Bitmap applyShape(int shape, Bitmap b, int radiusPixels) {
		Bitmap output = null;
		// The circle result is square and can be smaller than the input, while every other shape
		// keeps the input's w by h.
		if (shape == CIRCLE) {
			output = cropToCircle(b);
			b = output;
		}else {
			// Any exception here is swallowed and the original bitmap is returned, because b is
			// only reassigned after all drawing completes.
			try {
				final int w = b.getWidth();
				final int h = b.getHeight();
				output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				// Start fully transparent so everything outside the mask stays clear after SRC_IN.
				canvas.drawARGB(0, 0, 0, 0);

				// Under SRC_IN only the mask's alpha matters; this opaque black never appears in
				// the output.
				final int color = 0xff000000;
				final Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(color);

				if (TOP_ROUND == shape) {
					drawTopRounded(canvas, paint, radiusPixels, w, h);
				} else if (LEFT_ROUND == shape) {
					drawLeftRounded(canvas, paint, radiusPixels, w, h);
				} else if (RIGHT_ROUND == shape) {
					drawRightRounded(canvas, paint, radiusPixels, w, h);
				} else if (BOTTOM_ROUND == shape) {
					drawBottomRounded(canvas, paint, radiusPixels, w, h);
				} else if (BOTTOM_LEFT_CORNER == shape) {
					drawBottomLeftCorner(canvas, paint, radiusPixels, w, h);
				} else if (BOTTOM_RIGHT_CORNER == shape) {
					drawBottomRightCorner(canvas, paint, radiusPixels, w, h);
				} else if (TOP_RIGHT_CORNER == shape) {
					drawTopRightCorner(canvas, paint, radiusPixels, w, h);
				} else if (TOP_LEFT_CORNER == shape) {
					drawTopLeftCorner(canvas, paint, radiusPixels, w, h);
				} else {
					drawFullRounded(canvas, paint, radiusPixels, w, h);
				}

				// The mask must be fully drawn before this mode is set, since SRC_IN keeps source
				// pixels only where the destination already has alpha.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

				// Source and destination rects are identical, so the bitmap is copied at its own
				// size with no scaling.
				final Rect scaleRect = new Rect(0, 0, w, h);
				final Rect originRect = new Rect(scaleRect);
				canvas.drawBitmap(b, originRect, scaleRect, paint);
				b = output;
			} catch (Exception e) {
			}
		}
		return b;
	}
	
	
	/**
	 * 圆图
	 */
	private static Bitmap cropToCircle(Bitmap bmp) {
		int bitmapWidth = bmp.getWidth();
		int bitmapHeight = bmp.getHeight();
		float roundPx, left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Example: a 100x150 image takes this branch and crops its top 100x100 square with radius
		// 50. A 150x100 image takes the else branch, where clip is 25 and the source spans x 25 to
		// 125, the centered square.
		if (bitmapWidth <= bitmapHeight) {
			// Integer division runs before the float conversion, so an odd width of 101 gives a
			// radius of 50.
			roundPx = bitmapWidth / 2;
			left = 0;
			top = 0;
			right = bitmapWidth;
			bottom = bitmapWidth;

			bitmapHeight = bitmapWidth;

			dst_left = 0;
			dst_top = 0;
			dst_right = bitmapWidth;
			dst_bottom = bitmapWidth;
		} else {
			roundPx = bitmapHeight / 2;

			float clip = (bitmapWidth - bitmapHeight) / 2;

			left = clip;
			right = bitmapWidth - clip;
			top = 0;
			bottom = bitmapHeight;
			bitmapWidth = bitmapHeight;

			dst_left = 0;
			dst_top = 0;
			dst_right = bitmapHeight;
			dst_bottom = bitmapHeight;
		}

		Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// A rounded rect whose radius is half its side is a circle, and this circle is the mask.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);

		return output;
	}

	/**
	 * 左边为圆角
	 */
	private static void drawLeftRounded(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		// Example with w 200, h 100, r 10: the rect covers x 10 to 200 and the round rect x 0 to
		// 20. Only the left corners stay rounded, because the rect hides the round rect's right
		// corners.
		final Rect center = new Rect(radiusPixels, 0, w, h);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(0, 0, radiusPixels * 2, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
	}

	/**
	 * 右边为圆角
	 */
	private static void drawRightRounded(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		final Rect center = new Rect(0, 0, w - radiusPixels, h);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(w - radiusPixels * 2, 0, w, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
	}

	/**
	 * 上边为圆角
	 */
	private static void drawTopRounded(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		final Rect center = new Rect(0, radiusPixels, w, h);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(0, 0, w, radiusPixels * 2);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
	}

	/**
	 * 左上角为圆角
	 */
	private static void drawTopLeftCorner(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		// Rows from r down are solid. The top strip is a rounded rect over the left half, and
		// center2 squares off its right end. With w 200 and r 10, the round rect spans x 0 to 100
		// and center2 x 60 to 200, leaving only the top-left corner curved.
		final Rect center = new Rect(0, radiusPixels, w, h);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(0, 0, w / 2, radiusPixels * 2);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
		final Rect center2 = new Rect(w / 2 - radiusPixels * 2, 0, w, h);
		canvas.drawRect(center2, paint);
	}

	/**
	 * 右上角为圆角
	 */
	private static void drawTopRightCorner(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		// This mirrors the top-left case: with w 200 and r 10, the round rect spans x 80 to 200
		// and center2 covers x 0 to 100, hiding the round rect's left rounded end.
		final Rect center = new Rect(0, radiusPixels, w, h);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(w / 2 - radiusPixels * 2, 0, w,
				radiusPixels * 2);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
		final Rect center2 = new Rect(0, 0, w / 2, h);
		canvas.drawRect(center2, paint);

	}

	/**
	 * 底部为圆角
	 */
	private static void drawBottomRounded(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		final Rect center = new Rect(0, 0, w, h - radiusPixels);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(0, h - radiusPixels * 2, w, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
	}

	/**
	 * 左底的圆角
	 */
	private static void drawBottomLeftCorner(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		// The bottom strip of height 2r is rounded over the left half. center2 starts 2r left of
		// the middle and fills to the right edge, so only the bottom-left curve remains.
		final Rect center = new Rect(0, 0, w, h - radiusPixels);
		canvas.drawRect(center, paint);
		final RectF round = new RectF(0, h - radiusPixels * 2, w / 2, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
		final Rect center2 = new Rect(w / 2 - radiusPixels * 2, h
				- radiusPixels * 2, w, h);
		canvas.drawRect(center2, paint);
	}

	/**
	 * 右底的圆角
	 */
	private static void drawBottomRightCorner(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		final Rect center = new Rect(0, 0, w, h - radiusPixels);
		canvas.drawRect(center, paint);
		// The round rect covers the right half of the bottom strip, and center2 reaches 2r past
		// the middle to hide the round rect's left rounded corners.
		final RectF round = new RectF(w / 2, h - radiusPixels * 2, w, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
		final Rect center2 = new Rect(0, h - radiusPixels * 2, w / 2
				+ radiusPixels * 2, h);
		canvas.drawRect(center2, paint);
	}

	/**
	 * 全图圆角
	 */
	private static void drawFullRounded(Canvas canvas, Paint paint,
			int radiusPixels, int w, int h) {
		// Rounds all four corners; applyShape also uses this for unknown shape codes.
		final RectF round = new RectF(0, 0, w, h);
		canvas.drawRoundRect(round, radiusPixels, radiusPixels, paint);
	}
}
