/*
 * Caches the child views of one nearby people row; NearbyPeopleAdapter2 sets them once at
 * inflation and reuses them through the row tag.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NearbyPeopleViewHolder {
    
    ImageView avatar = null;
    TextView nickname = null;
    TextView relation = null;
    TextView age = null;
    TextView distance = null;
    TextView time = null;
    TextView sightLabel = null;
}
