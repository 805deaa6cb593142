/*
 * Array adapter that shows cities under letter headers: the constructor sorts the given list with
 * CityComparator and builds a CitySectionIndex from it, and getView uses that index to show a
 * header only on the first row of each section. Each row is the item layout inflated into a
 * LinearLayout wrapper, which must contain sectionTextView and, inside infoRowContainer, cityName.
 */
package com.lorbevex.nextapp.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;

import java.util.Collections;
import java.util.List;

public class CityListAdapter extends ArrayAdapter {
	private boolean hideSections;
	private CitySectionIndex sectionIndex;
	private int layoutResId;
	
	public CityListAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		hideSections = false;
		sectionIndex = null;
		
		layoutResId = resource;
		// Sorts the caller's list in place, so its order changes too; the index is built after
		// this so its positions follow the sorted order.
		Collections.sort(objects, new CityComparator());
		setSectionIndex(new CitySectionIndex(objects));
	}
	
	public TextView getSectionTextView(View view) {
		return (TextView) view.findViewById(R.id.sectionTextView);
	}
	
	public CitySectionIndex getSectionIndex() {
		return sectionIndex;
	}
	
	public void updateSection(View view, CityEntry cityEntry, int position) {
		TextView sectionTextView = getSectionTextView(view);
		// Visibility is set on every branch because recycled rows keep whatever state the previous
		// item left on them.
		if (hideSections) {
			sectionTextView.setVisibility(View.GONE);
		} else {
			// Takes the row position, so only the first row of a section shows its letter.
			if (sectionIndex.isSectionStart(position)) {
				sectionTextView.setText(sectionIndex.getSectionLabel(cityEntry.getSortKey()));
				sectionTextView.setVisibility(View.VISIBLE);
			} else {
				sectionTextView.setVisibility(View.GONE);
			}
		}
	}
	
	public void setSectionIndex(CitySectionIndex cityIndex) {
		sectionIndex = cityIndex;
	}
	public void setHideSections(boolean flag) {
		hideSections = flag;
	}
	
	public void bindCityName(View view, CityEntry cityEntry, int position) {
		((TextView) view.findViewById(R.id.infoRowContainer).findViewById(R.id.cityName)).setText(cityEntry.getName());
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		CityEntry local = (CityEntry) getItem(position);
		// A new row wraps the inflated layout in a LinearLayout as its child; a reused row is cast
		// back, so convertView must come from this adapter.
		if (null == convertView) {
			v = new LinearLayout(getContext());

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(layoutResId, (LinearLayout) v, true);
		} else {
			v = (LinearLayout) convertView;
		}
		
		updateSection(v, local, position);
		
		bindCityName(v, local, position);
		return v;
	}
}
