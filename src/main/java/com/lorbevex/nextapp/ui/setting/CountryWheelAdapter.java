/*
 * Wheel adapter that shows the hometown picker's provinces array, one row per entry, inflating
 * country_layout and writing each entry into its country_name text view.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevex.nextapp.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

class CountryWheelAdapter extends AbstractWheelTextAdapter {
	final HometownPickerDialog picker;

	protected CountryWheelAdapter(HometownPickerDialog hometownPickerDialog, Context context) {
		super(context, R.layout.country_layout, NO_RESOURCE);
		picker=hometownPickerDialog;
		setItemTextResource(R.id.country_name);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}

	@Override
	public int getItemsCount() {
		// Reads picker.provinces on every call rather than keeping its own copy, so the wheel
		// follows whatever array the dialog holds when it refreshes.
		return picker.provinces.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return picker.provinces[index];
	}
}
