/*
 * Caches the single checkbox of a label row for LabelAdapter2.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;

class LabelViewHolder {
	CheckBox checkBox;
}
