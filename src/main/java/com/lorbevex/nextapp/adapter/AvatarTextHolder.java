/*
 * Caches a row's avatar plus its nickname, age, address and distance text views.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AvatarTextHolder {
    ImageView avatar;
    TextView nickname;
    TextView age;
    TextView address;
    TextView distance;
}
