/*
 * Draws the scan overlay on top of the camera preview. It dims everything outside the camera
 * manager's framing rectangle. While scanning, it adds green corner brackets and a line that
 * sweeps down the frame. When a result bitmap is present, that bitmap is drawn inside the frame
 * instead of the brackets and line. Nothing is drawn until setCameraManager has been called and
 * the manager returns a frame. Each scanning draw asks for the next one, so the animation keeps
 * itself going.
 */
package com.lorbevex.nextapp.ui.quickmark.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.quickmark.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {
    private static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    /**
     * Only addPossibleResultPoint touches this list, and it does so while holding a lock on the
     * list itself.
     */
    private List resultPoints;
	private GradientDrawable gradientBackground;
	private Drawable laserLine;
	private int alphaIndex;
	private CameraManager cameraManager;
	private Bitmap resultBitmap;
	private int cornerLength;
	private Rect scanLineRect;
	/**
	 * The scan line's offset below frame.top, in pixels.
	 */
	private int scanLinePosition = 0;
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        
        // Corner arm length is 20 dp converted to pixels, so 40 px at density 2.0. The arm
        // thickness is a fixed 10 px.
        cornerLength = (int) (20 * context.getResources().getDisplayMetrics().density);//扫描角的长
        
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        scanLineRect = new Rect();
        int mGradientLight = getResources().getColor(R.color.lightgreen);
        int mGradientDark = getResources().getColor(R.color.green);

        laserLine = getResources().getDrawable(R.drawable.zx_code_line);
        gradientBackground = new GradientDrawable(
	            	GradientDrawable.Orientation.LEFT_RIGHT,
	                new int[] {mGradientLight, mGradientLight, mGradientDark,
	                        mGradientLight, mGradientLight});
        
        alphaIndex = 0;
        resultPoints = new ArrayList(5);

    }
    
    public void clearResultBitmap() {
        // The field is cleared before recycle, so a later onDraw finds null rather than a recycled
        // bitmap.
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List points = resultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Once the list holds more than 20 points, all but the newest 10 are dropped. At 21
            // points, indices 0 to 10 are removed and 10 remain.
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }
    
    
    public void releaseDrawables() {
		if (gradientBackground != null) {
			gradientBackground.setCallback(null);
		}
		if (laserLine != null) {
			laserLine.setCallback(null);
		}
    }
    
	@Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // These four rectangles cover everything outside the frame: full-width bands above and
        // below it, and side strips that span only the frame's height.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            paint.setAlpha(160);
            // Passing a null source rect scales the whole bitmap into the frame.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            paint.setColor(getResources().getColor(R.color.green));
            // Each corner gets one horizontal and one vertical rectangle, both cornerLength long
            // and 10 px thick, which together form an L.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,  
                    frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top,  
                    frame.left + 10, frame.top + cornerLength,  paint);;  
            canvas.drawRect(frame.right - cornerLength, frame.top,  
                    frame.right, frame.top + 10, paint);  
            canvas.drawRect(frame.right - 10, frame.top,  
                    frame.right, frame.top + cornerLength, paint); 
            canvas.drawRect(frame.left, frame.bottom - 10,  
                    frame.left + cornerLength, frame.bottom, paint);  
            canvas.drawRect(frame.left, frame.bottom - cornerLength,  
                    frame.left + 10, frame.bottom, paint);  
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 10,  
                    frame.right, frame.bottom, paint);  
            canvas.drawRect(frame.right - 10, frame.bottom - cornerLength,  
                    frame.right, frame.bottom, paint);
            
            paint.setColor(getResources().getColor(R.color.green));
            paint.setAlpha(scannerAlpha[alphaIndex]);
            alphaIndex = (alphaIndex + 1) % scannerAlpha.length;
            scanLinePosition += 5;
            // Example: with a frame from 100 to 400 the height is 300, so the line is drawn at
            // offsets 5 through 295. On the draw where the offset reaches 300, no line is drawn
            // and the offset resets to 0.
            if (scanLinePosition < frame.bottom - frame.top) {
				// The bounds stick out 6 px past the frame on the left and right, and are 12 px
				// tall centred on the offset. With frame.top at 100 and an offset of 50, they run
				// from 144 to 156.
				scanLineRect.set(frame.left - 6, frame.top + scanLinePosition
						- 6, frame.right + 6,
						frame.top + 6 + scanLinePosition);
				laserLine.setBounds(scanLineRect);
				laserLine.draw(canvas);
				invalidate();
            } else {
				scanLinePosition = 0;
			}

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(80, frame.left, frame.top, frame.right,  
                    frame.bottom);
        }
    }

	/**
	 * Until this is set, onDraw draws nothing.
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	
}
