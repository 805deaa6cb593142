/*
 * Caches a country row's letter header, name and divider views.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.TextView;

class CountryCodeHolder {
    TextView catalog;
    TextView name;
    View line;
}
