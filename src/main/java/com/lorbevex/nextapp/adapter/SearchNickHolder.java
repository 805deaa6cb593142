/*
 * Caches a search result row's avatar and nickname views for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchNickHolder {
    ImageView avatar;
    TextView nickname;
}
