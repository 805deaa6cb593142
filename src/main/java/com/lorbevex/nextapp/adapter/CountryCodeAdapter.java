/*
 * Shows CountryCode entries grouped under letter headers. For each row, getView takes the first
 * character of that row's sort letter. It then asks getPositionForSection for the first row
 * carrying the same character, and shows the header and divider only when the two positions match.
 * Rows sharing a letter must be adjacent for each group to get a single header.
 */
package com.lorbevex.nextapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.CountryCode;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private List countries = null;
    private Context context;

    public CountryCodeAdapter(Context context, List countries) {
        this.context = context;
        this.countries = countries;
    }

    public CountryCode getCountry(int position) {
        return (CountryCode) countries.get(position);
    }

    /**
     * Takes a row position and returns the character code of that row's first sort letter, without
     * changing its case.
     */
    public int getSectionChar(int section) {
        return ((CountryCode) countries.get(section)).getSortLetter().charAt(0);
    }

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs one pass over the list and the first match
        // wins.
        for (int i = 0; i < getCount(); i++) {
            if (((CountryCode) countries.get(i)).getSortLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no row's uppercased first letter equals section, which leaves the header hidden
        // in getView.
        return -1;
    }

    @Override
    public int getCount() {
        return countries != null ? countries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CountryCode country = (CountryCode) countries.get(position);
        CountryCodeHolder holder;
        if (convertView == null) {
            holder = new CountryCodeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reg_country_code_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.reg_country_code_name);
            holder.catalog = (TextView) convertView.findViewById(R.id.reg_country_code_catalog);
            holder.line = convertView.findViewById(R.id.reg_country_code_line);
            convertView.setTag(holder);
        } else {
            holder = (CountryCodeHolder) convertView.getTag();
        }
        // The catalog header is shown only on the first item of its section
        int section = getSectionChar(position);
        int positionForSection = getPositionForSection(section);
        // Example with sort letters A, A, B: row 1 maps to 'A', whose first row is 0, so its
        // header is hidden; row 2 maps to 'B', found at 2, so it shows.
        if (position == positionForSection) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.catalog.setText(country.getSortLetter());
        } else {
            // GONE rather than INVISIBLE, so non-first rows take no header space and a recycled
            // first-row view loses its header.
            holder.catalog.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        holder.name.setText(country.getName());
        return convertView;
    }
}
