/*
 * Caches a contact row's avatar, checkbox, nickname, address, age, distance, time and join button
 * views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class InviteContactHolder {
    ImageView avatar;
    CheckBox checkbox;
    TextView nickname;
    TextView address;
    TextView age;
    TextView distance;
    TextView time;
    TextView joinButton;
}
