/*
 * Holds the views of one invite row, looked up once when InviteListAdapter2 inflates the row and
 * reused each time bindView fills it.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InviteViewHolder2 {
	
	 ImageView expiredIcon = null;
	 TextView nameText = null;
	 TextView workText = null;
	 ImageView workIcon = null;
	 LinearLayout workBackground = null;
	 ImageView avatar = null;
	 TextView inviteMsgText = null;
	 ImageView shopIcon = null;
	 TextView shopNameText = null;
	 TextView timeText = null;
	 TextView guestTypeText = null;
	 TextView addressText = null;
	 TextView expiredText = null;

}
