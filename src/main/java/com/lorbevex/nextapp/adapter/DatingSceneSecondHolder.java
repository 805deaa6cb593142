/*
 * Caches a source row's name text and icon image for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DatingSceneSecondHolder {
    TextView name;
    ImageView icon;
}
