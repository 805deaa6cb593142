/*
 * Caches the child views of one online user row for OnlineUserAdapter; they are set once at
 * inflation and reused through the row tag.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OnlineUserViewHolder {
    
    TextView nickname = null;
    TextView time = null;
    TextView passCount = null;
    ImageView image = null;
    TextView sexIcon = null;
    LinearLayout passCountBody = null;
}
