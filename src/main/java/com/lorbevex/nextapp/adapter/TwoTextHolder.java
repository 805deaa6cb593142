/*
 * Holds references to two TextView fields, first and second.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.TextView;

class TwoTextHolder{
	TextView firstText;
	TextView secondText;
}
