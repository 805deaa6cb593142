/*
 * Caches a group row's avatar view, name, role label and member line views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.TextView;

import com.lorbevex.nextapp.custom.DiscussGroupImageView;

class DiscussGroupHolder {
    DiscussGroupImageView avatar = null;
    TextView name = null;
    TextView type = null;
    TextView members = null;
}
