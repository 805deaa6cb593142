/*
 * On a long press, looks up the disc-cache file for the picture URL at the captured position. It
 * passes that file's path to the adapter's OnPathSelectedListener.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;

import java.io.File;

class ScanPicLongClickListener implements View.OnLongClickListener {
    final ScanPicAdapter adapter;
    private final int position;

    ScanPicLongClickListener(ScanPicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only report the picture once it is present in the disc cache
        String path = NextApplication.imageLoader.getDiscCache().get((String) adapter.picUrls.get(this.position)).getPath();
        // Both checks must pass: a missing file or an unset listener means nothing is reported.
        if (new File(path).exists() && adapter.loadListener != null) {
            adapter.loadListener.onPathSelected(path);
        }
        // Returning true consumes the long press every time, so no regular click follows it even
        // when nothing was reported.
        return true;
    }
}
