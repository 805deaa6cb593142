package com.lorbevex.nextapp.ui.quickmark.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;
import com.lorbevex.nextapp.ui.quickmark.camera.CameraManager;
import com.lorbevex.nextapp.ui.quickmark.view.ViewfinderResultCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan loop of CaptureActivity on the main thread: starts the preview, hands each preview
 * frame to the decode thread, asks for the next frame when a frame holds no code, and gives a
 * decoded result to {@link CaptureActivity#handleResult}. The activity itself may also send
 * R.id.decode_succeeded with a Result as obj.
 */
public final class CaptureHandler extends Handler {

    /** Internal messages (R.id.decode_succeeded is the one shared with the activity). */
    static final int DECODE = 1;
    static final int DECODE_FAILED = 2;
    static final int QUIT = 3;

    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    public CaptureHandler(CaptureActivity activity, Collection decodeFormats, Map baseHints,
            String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        ResultPointCallback pointCallback = new ViewfinderResultCallback(activity.getViewfinderView());
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
        decodeThread = new DecodeThread(activity, hints);
        decodeThread.start();
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                byte[] compressed = bundle.getByteArray(BARCODE_BITMAP);
                if (compressed != null) {
                    barcode = BitmapFactory.decodeByteArray(compressed, 0, compressed.length, null);
                    // Mutable copy
                    barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                }
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            activity.handleResult((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == DECODE_FAILED) {
            // Nothing found in this frame: try the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    /** Stops the preview and the decode thread; called when the activity pauses. */
    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        try {
            // Wait at most half a second; should only take ~30 milliseconds
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
