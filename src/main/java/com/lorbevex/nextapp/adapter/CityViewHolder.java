/*
 * Caches the child views of one city row, so CityAdapter's getView looks them up once per inflated
 * row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
	ImageView avatar;
	TextView nickname;
	TextView address;
	TextView age;   
	TextView distance;
	TextView time;
	CheckBox checkBox;
}
