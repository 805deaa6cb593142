package com.lorbevex.nextapp.imagescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.ClipImageView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.ImageUtils;

/**
 * Crops a picture to a square. In: "photoUri", the picture's file path; "isCaptureQR" when the
 * part holding a QR code is being picked. The user drags and zooms the picture under the frame;
 * OK ("Scan" for a QR code) saves the framed part as a new file in the upload folder and returns RESULT_OK with its
 * path in "photourl";  Cancel or back returns RESULT_CANCELED.
 */
public class CropActivity extends BaseFragmentActivity {

    private ClipImageView clipView;
    private TextView cancelButton;
    private TextView okButton;
    private String photoPath;

    @Override
    protected void initLayout() {
        setContentView(R.layout.crop_layout);
    }

    @Override
    protected void initViews() {
        clipView = (ClipImageView) findViewById(R.id.crop_image);
        cancelButton = (TextView) findViewById(R.id.crop_cancel);
        okButton = (TextView) findViewById(R.id.crop_ok);
        photoPath = getIntent().getStringExtra("photoUri");
        if (getIntent().getBooleanExtra("isCaptureQR", false)) {
            okButton.setText(R.string.crop_scan);
        }
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bitmap bitmap = photoPath == null ? null : ImageUtils.decodeCompressed(photoPath);
        if (bitmap == null) {
            showToast(getString(R.string.crop_unreadable));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setImageBitmap(ImageUtils.rotateByExif(photoPath, bitmap));
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == okButton) {
            Bitmap clipped = clipView.clip();
            if (clipped == null) {
                return;
            }
            Uri uri = ImageUtils.saveImage(clipped, true);
            setResult(RESULT_OK, new Intent().putExtra("photourl", uri.getPath()));
            finish();
        } else {
            super.onClick(v);
        }
    }
}
