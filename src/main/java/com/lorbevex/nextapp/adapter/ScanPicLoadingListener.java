/*
 * Ties one ProgressBar's visibility to a Universal Image Loader request. The bar is shown when
 * loading starts and hidden on each of the three ending callbacks. The listener never touches the
 * target image view itself.
 */
package com.lorbevex.nextapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ScanPicLoadingListener implements ImageLoadingListener {
    final ScanPicAdapter adapter;
    private final ProgressBar progressBar;

    ScanPicLoadingListener(ScanPicAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // The bar is also hidden on completion and failure.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The loaded bitmap is ignored here; only the spinner is switched off.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The fail reason is ignored, so a failed load just leaves the view without the spinner.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Only this callback makes the bar visible.
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
