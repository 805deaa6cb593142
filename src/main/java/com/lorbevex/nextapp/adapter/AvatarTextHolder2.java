/*
 * Caches a row's avatar image and its name and age text views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AvatarTextHolder2{
      ImageView avatar;
	  TextView nameView;
	  TextView ageView;
}
