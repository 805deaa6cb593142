/*
 * Holds one image view and six text views so that a row with that many fields can be rebound
 * without repeated view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MultiFieldViewHolder {
    ImageView image = null;
    TextView firstText = null;
    TextView secondText = null;
    TextView thirdText = null;
    TextView fourthText = null;
    TextView fifthText = null;
    TextView sixthText = null;
}
