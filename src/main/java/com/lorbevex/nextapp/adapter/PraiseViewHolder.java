/*
 * Caches one praise row's avatar and text views so a recycled row skips view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PraiseViewHolder {
    ImageView avatar = null;

    TextView nickname = null;

    TextView age = null;

    TextView distance = null;

    TextView time = null;

    TextView address = null;


}
