/*
 * Reacts to WebViewUI's image load for a share. A non-cancelable loading dialog covers the load.
 * Whether the image loads or fails, CreateDynamicShopDetailUI is started with the page title, URL,
 * shareType 1 and gid, and only a successful load also passes the image URI as thumb. A cancelled
 * load closes the dialog and opens nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicShopDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ShareImageLoadingListener implements ImageLoadingListener {

    final WebViewUI ui;
    /**
     * Passed through unchanged to the share screen.
     */
    private final String gid;

    ShareImageLoadingListener(WebViewUI ui, String gid) {
        this.ui = ui;
        this.gid = gid;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Each callback dismisses and clears progressDialog, so no loading dialog outlives the
        // load.
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
            ui.progressDialog = null;
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
            ui.progressDialog = null;
        }
        Intent intent = new Intent(ui, CreateDynamicShopDetailUI.class);
        intent.putExtra("title", ui.shareTitle);
        // s is the image URI that was requested, as given to the loader.
        intent.putExtra("thumb", s);
        intent.putExtra("htmlUrl", ui.loadUrl);
        intent.putExtra("shareType", 1);
        intent.putExtra("gid", gid);
        ui.startActivity(intent);
        AppUtils.applyTransition(ui, false);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
            ui.progressDialog = null;
        }
        // Without the image, the share screen gets no thumb extra.
        Intent intent = new Intent(ui, CreateDynamicShopDetailUI.class);
        intent.putExtra("title", ui.shareTitle);
        intent.putExtra("htmlUrl", ui.loadUrl);
        intent.putExtra("shareType", 1);
        intent.putExtra("gid", gid);
        ui.startActivity(intent);
        AppUtils.applyTransition(ui, false);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // A dialog left from an earlier load is closed before the new one opens, so only one is
        // ever shown.
        if (ui.progressDialog != null) {
            ui.progressDialog.dismiss();
            ui.progressDialog = null;
        }
        ui.progressDialog = LoadingDialogs.show(ui, null, null);
        ui.progressDialog.setCancelable(false);
    }
}
