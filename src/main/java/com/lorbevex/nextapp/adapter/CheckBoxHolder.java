/*
 * Caches a label row's check box so recycled views skip the lookup.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;

class CheckBoxHolder{
	
	CheckBox checkBox = null;
}
