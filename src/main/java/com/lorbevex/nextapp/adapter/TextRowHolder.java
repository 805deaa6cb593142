/*
 * Caches a row's container, title and TextViewFixTouchConsume content view so recycled rows skip
 * lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;

class TextRowHolder {

	RelativeLayout container = null;
	TextViewFixTouchConsume contentView = null;
	TextView titleView = null;
}
