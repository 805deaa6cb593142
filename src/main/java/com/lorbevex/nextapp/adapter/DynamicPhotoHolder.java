/*
 * Caches a photo row's thumbnail image and delete control for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DynamicPhotoHolder {
    ImageView image;
    TextView delete;
}
