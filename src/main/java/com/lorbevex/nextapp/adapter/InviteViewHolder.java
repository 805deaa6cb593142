/*
 * Caches every view an invite row binds, including the button container and the accept and refuse
 * buttons, so recycled rows skip lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InviteViewHolder{
      ImageView avatar;
	  TextView nameView;
	  TextView ageView;
	  TextView distanceView;
	  TextView sightView;
	  TextView timeView;
	  LinearLayout actionContainer = null;
	  TextView acceptButton = null;
	  TextView disagreeButton = null;
}
