/*
 * Scans QR codes either live from the camera preview or from an image the user picks. For the
 * camera path, it opens the camera once a preview surface exists and builds a CaptureHandler for
 * decoding; handleResult then opens QuickMarkUI with the decoded text. For the image path, it
 * picks an image with request code 100 and crops it with request code 60000. It then starts a
 * DecodeTask on a new thread behind a non-cancelable progress dialog. onResume and onPause set up
 * and tear down the camera manager, the handler and the helper managers, while hasSurface, kept by
 * the surface callbacks, decides whether the camera opens at once or on surfaceCreated.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.quickmark.camera.CameraManager;
import com.lorbevex.nextapp.ui.quickmark.decode.BeepManager;
import com.lorbevex.nextapp.ui.quickmark.decode.CaptureDialogListener;
import com.lorbevex.nextapp.ui.quickmark.decode.CaptureHandler;
import com.lorbevex.nextapp.ui.quickmark.support.AmbientLightManager;
import com.lorbevex.nextapp.ui.quickmark.support.InactivityTimer;
import com.lorbevex.nextapp.ui.quickmark.view.ViewfinderView;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public final class CaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {

	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera at once
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	private Collection decodeFormats;
	private Map decodeHints;
	private String characterSet;
	private BeepManager inactivityTimer;
	private InactivityTimer beepManager;
	private AmbientLightManager ambientLightManager;
	private CameraManager cameraManager;
	/**
	 * Holds a result that arrived while no capture handler existed, so the result can be sent once
	 * a handler is built.
	 */
	private Result lastResult;
	private ImageView iconView;
	private boolean inited = false;
	/**
	 * Path of the picked image, then replaced by the path of the cropped image returned by the
	 * crop activity.
	 */
	String photoPath;

	/**
	 * Without a handler the result is only stored. With a handler, a non-null result replaces the
	 * stored one, whatever is stored is sent as a decode_succeeded message, and the slot is
	 * cleared. initCamera calls this with nulls to deliver a result kept from before the handler
	 * existed.
	 */
	private void sendDecodeResult(Bitmap barcode, Result rawResult) {
		if (captureHandler == null) {
			this.lastResult = rawResult;
		} else {
			if (rawResult != null) {
				this.lastResult = rawResult;
			}
			if (this.lastResult != null) {
				Message message = Message.obtain(captureHandler, R.id.decode_succeeded, this.lastResult);
				captureHandler.sendMessage(message);
			}
			this.lastResult = null;

		}
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param scaleFactor
	 *            amount by which thumbnail was scaled
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleResult(Result rawResult, Bitmap barcode, float scaleFactor) {
		// Notifies both helper managers of the result before handing the decoded text to
		// QuickMarkUI under the "result" extra.
		inactivityTimer.onResult();
		beepManager.play();

		final String result = rawResult.getText();

		Intent it = new Intent(this, QuickMarkUI.class);
		it.putExtra("result", result);
		startActivity(it);

		AppUtils.applyTransition(this, false);

	}

	/**
	 * Initializes the camera and starts the handler to begin decoding.
	 * 
	 * @param surfaceHolder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// Does nothing without a surface, or when the camera is already open, so a repeated
		// surfaceCreated or resume does not reopen it.
		if (surfaceHolder == null) {
			return;
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.open(surfaceHolder);
			// The handler is built only after the camera opens and only if none exists; onPause
			// and onResume both set it to null, so each resume builds a new one.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
			}
			sendDecodeResult(null, null);
		} catch (IOException ioe) {
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage("");
		// Both the positive button and cancelling the dialog are handled by a
		// CaptureDialogListener.
		builder.setPositiveButton("", new CaptureDialogListener(this));
		builder.setOnCancelListener(new CaptureDialogListener(this));
		builder.show();
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	Handler handler = new CaptureResultHandler(this);

	/**
	 * Set by decodeQrCode: the bounds-only pass leaves it null, and the second pass holds the
	 * downsampled image.
	 */
	private Bitmap bitmap;

	/**
	 * Non-cancelable scanning dialog shown while a cropped image is decoded; it is kept so a later
	 * crop result can dismiss an earlier one.
	 */
	Dialog progressDialog;

	@Override
	protected void initLayout() {
		// Keeps the screen on while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.quick_mark_layout);
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) findViewById(R.id.icon);
	}

	@Override
	protected void initListeners() {
		iconView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.qm_qm));
		iconView.setVisibility(View.VISIBLE);

		iconView.setImageResource(R.drawable.icon_quickmark_picture);
		// While hasSurface is false, onResume installs the surface callback instead of opening the
		// camera.
		hasSurface = false;
		inactivityTimer = new BeepManager(this);
		beepManager = new InactivityTimer(this);
		ambientLightManager = new AmbientLightManager(this);

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Clears the viewfinder's result bitmap so the live preview shows through again.
	 */
	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	public Result decodeQrCode(String photoPath) {
		// A null or empty path returns null without reading any file.
		if (TextUtils.isEmpty(photoPath))
			return null;
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 先获取原大小
		bitmap = BitmapFactory.decodeFile(photoPath, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// The sample size is the original height divided by 200, truncated: 1000 px gives 5, and
		// any height under 200 px gives 0, which becomes 1 so no downsampling happens.
		int scale = (int) (options.outHeight / (float) 200);
		options.inSampleSize = (scale > 0) ? scale : 1;
		bitmap = BitmapFactory.decodeFile(photoPath, options);

		// The ARGB pixels are copied into one array with the bitmap width as the row stride, the
		// layout RGBLuminanceSource reads.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			Result result = reader.decode(bb, hints);
			return result;
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed result is ignored for every request code.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Request 100 comes from the chooser in onClick: the picked URI is looked up through the
		// content resolver to get a file path, which goes to CropActivity with the QR flag under
		// request 60000.
		case 100:
			Uri uri = intent.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null)
				break;
			// An empty cursor or one without a _data column means no path, so no crop starts. The
			// cursor is closed either way.
			int dataIndex = cursor.getColumnIndex("_data");
			if (dataIndex >= 0 && cursor.moveToFirst()) {
				photoPath = cursor.getString(dataIndex);
				Intent cropIntent = new Intent(this, CropActivity.class).putExtra("photoUri", photoPath).putExtra("isCaptureQR", true);
				startActivityForResult(cropIntent, 60000);
			}
			cursor.close();
			break;
		// Request 60000 is the crop result; the cropped path arrives in the photourl extra, and
		// DecodeTask runs on a new thread to keep the work off the UI thread.
		case 60000:
			Logger.debug("dev", "裁剪图片回来了吗");
			if (intent == null)
				return;
			photoPath = intent.getStringExtra("photourl");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = LoadingDialogs.show(this, null, "正在扫描...");
			progressDialog.setCancelable(false);

			new Thread(new DecodeTask(this)).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.icon:
			// Any image type can be picked through a chooser, and the pick returns to
			// onActivityResult with request code 100.
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
			this.startActivityForResult(wrapperIntent, 100);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Shuts down the BeepManager held in inactivityTimer and frees the viewfinder's drawables
		// before the base class is destroyed.
		inactivityTimer.shutdown();
		viewfinderView.releaseDrawables();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The camera hardware key is consumed so that it has no effect here; every other key goes
		// to the base class.
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// The handler is quit and cleared before the camera closes, and the next resume builds a
		// new one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.pause();
		ambientLightManager.stop();
		cameraManager.close();

		// Without a surface, the callback added in onResume is removed, so a surface created while
		// paused does not open the camera.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is built on each resume and given to the viewfinder, since onPause
		// closed the previous one.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		// Clearing the handler makes initCamera build a fresh one bound to the new camera manager.
		captureHandler = null;

		showViewfinder();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// The helper managers restart after camera setup, and the light manager is given the
		// current camera manager.
		beepManager.prepare();
		ambientLightManager.start(cameraManager);
		inactivityTimer.resume();
		// Formats and character set are reset to null on each resume; they are passed to
		// CaptureHandler when initCamera builds it.
		decodeFormats = null;
		characterSet = null;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard makes repeated surfaceCreated calls open the camera only once per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Marking the surface as gone makes the next onResume wait for surfaceCreated before
		// opening the camera.
		hasSurface = false;
	}

}
