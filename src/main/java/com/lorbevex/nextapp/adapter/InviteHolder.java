/*
 * Cached child views of one invite tile, stored as its tag by InviteAdapter.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class InviteHolder{
	LinearLayout lastLinear;
	ImageView avatar;
	RelativeLayout bgLayout;
	TextView countView;
	ImageView addIcon = null;
}
