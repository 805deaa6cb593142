package com.lorbevex.nextapp.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's subviews so a recycled row skips repeated findViewById lookups. Fields are
 * package-visible so the adapter can fill them.
 */
class GroupViewHolder {
    ImageView avatar;
    LinearLayout headerLayout;
    TextView hint;
    ImageView icon;
    LinearLayout bodyLayout;
    ImageView marker;
    TextView subtitle;
    TextView title;
    TextView count;
    TextView status;
    ImageView badge;
    TextView note;
    LinearLayout footerLayout;

    TextView caption;
    LinearLayout actionLayout;
    TextView summary;
    LinearLayout extraLayout;
    ImageView thumbnail;
    ImageView arrow;
    ImageView photo1;
    ImageView photo2;
    TextView label1;
    TextView label2;
    TextView time;
    TextView tag;
    GridView photoGrid;
}
