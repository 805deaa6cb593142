/*
 * Groups widget references and one adapter reference, each starting null, so a caller can look
 * them up once and reuse them for a row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class ViewHolder {
	ImageView avatarImage = null;
	TextView	  headerTitle = null;
	TextView	  nicknameText = null;
	TextView	  ageText = null;
	TextView	  secondaryText = null;
	TextView	  footerLabel = null;
	TextView	  footerText = null;
	GridView 	  gridView = null;
	LinearLayout infoLayout = null;
	ImageView imageOne = null;
	TextView titleText = null;
	ImageView imageTwo = null;
	ListView listView = null;
	LinearLayout linkLayout = null;
	/**
	 * Unlike the other fields, this holds an adapter instance rather than a view.
	 */
	HotCommentAdapter feedHolder = null;
	TextView primaryText = null;
	TextView bannerImage = null;
	TextView captionText = null;
	TextView passGrid = null;
	TextView listContainer = null;
	TextView subtitleText =null;
 }
