package com.lorbevex.nextapp.ui.quickmark.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.File;
import java.io.IOException;

/**
 * The scanner's camera. Stand-in for the device camera: its "lens" is a picture file, read when
 * the camera opens, and every preview frame is that picture as a greyscale (luminance) plane, the
 * part of a camera's YUV frame the decoder reads. The picture is the file named by the system
 * property {@code nextapp.camera.picture}, or else {@code camera_frame} in the app's files
 * directory (any format BitmapFactory reads). Without a picture, open fails as a device without a
 * camera would. The preview surface shows the picture.
 */
public final class CameraManager {

    /** Side of the framing square as a share of the shorter screen side. */
    private static final float FRAME_SHARE = 5f / 8f;

    /** Time between two preview frames, as a camera delivering 10 frames a second. */
    private static final long FRAME_INTERVAL_MS = 100L;

    private final Context context;
    private Bitmap picture;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private SurfaceHolder surfaceHolder;
    private boolean previewing;
    private boolean torchOn;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Where the picture standing in for the lens is read from. */
    File pictureFile() {
        String path = System.getProperty("nextapp.camera.picture");
        if (path != null && path.length() > 0) {
            return new File(path);
        }
        return new File(context.getFilesDir(), "camera_frame");
    }

    public synchronized boolean isOpen() {
        return picture != null;
    }

    /**
     * Opens the camera and binds the preview surface.
     *
     * @throws IOException when there is no camera (no readable picture)
     */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        File file = pictureFile();
        if (!file.isFile()) {
            throw new IOException("No camera picture at " + file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Camera picture not readable: " + file);
        }
        picture = bitmap;
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        frame = toLuminance(bitmap);
        surfaceHolder = holder;
    }

    /** The Y plane of a frame: luminance of each pixel, row by row. */
    private static byte[] toLuminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            // BT.601 luma, as a camera's YUV output carries it
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return luminance;
    }

    public synchronized void close() {
        stopPreview();
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
        frame = null;
        surfaceHolder = null;
        framingRect = null;
        torchOn = false;
    }

    /** Starts the preview: the picture is drawn on the preview surface. */
    public synchronized void startPreview() {
        if (picture == null || previewing) {
            return;
        }
        previewing = true;
        if (surfaceHolder != null) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                Rect dst = fitInto(canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(picture, null, dst, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private Rect fitInto(int width, int height) {
        float scale = Math.min(width / (float) frameWidth, height / (float) frameHeight);
        int w = (int) (frameWidth * scale);
        int h = (int) (frameHeight * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * Asks for the next preview frame: one frame interval later it goes to handler as message
     * {@code what}, with the frame width and height as arg1/arg2 and the luminance bytes as obj.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (previewing && frame != null) {
            Message message = handler.obtainMessage(what, frameWidth, frameHeight, frame);
            handler.sendMessageDelayed(message, FRAME_INTERVAL_MS);
        }
    }

    /** Torch on or off. The picture has no light of its own, so only the state is kept. */
    public synchronized void setTorch(boolean on) {
        torchOn = on;
    }

    /** The on-screen square the user aims at, centred; the viewfinder draws around it. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (picture == null) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
            int side = (int) (Math.min(screen.x, screen.y) * FRAME_SHARE);
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The decoder's view of a frame. The whole picture is the frame the lens sees, so the whole of
     * it is handed on.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
