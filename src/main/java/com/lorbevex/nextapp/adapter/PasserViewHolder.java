/*
 * Caches the child views of one passer row for PasserAdapter; they are found once at inflation and
 * reused through the row tag.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PasserViewHolder {
    
    TextView name = null;
    TextView passCount = null;
    TextView time = null;
    TextView age = null;
    ImageView image = null;
    LinearLayout offlineConnBody = null;
    LinearLayout passCountBody = null;
}
