/*
 * Caches a main list row's image, title, arrow, divider and social-circle frame, icon and unread
 * badge for view recycling.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MainNearbyHolder{
	
	ImageView image = null;
	TextView titleView = null;
	RelativeLayout socialFrame;
	ImageView socialIcon; 
	TextView unreadBadge;
	ImageView arrowView;
	ImageView dividerView;
}
