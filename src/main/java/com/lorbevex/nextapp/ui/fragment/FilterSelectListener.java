package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;

import com.lorbevex.nextapp.util.PrefsHelper;

/**
 * Gender filter of MainRecommendedFragmentUI (menu R.array.filter_sex_array). Indices 0, 1 and 2
 * map to the gender codes "2", "1" and "0", which also index sexFilters for the button text; the
 * code is stored under the shared "nearby_people_filter" key, and the list reloads 500 ms later.
 * Any other index keeps the current filter.
 */
class FilterSelectListener implements OptionSelectListener {
	final MainRecommendedFragmentUI fragment;

	FilterSelectListener(MainRecommendedFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			fragment.gender = "2";
		} else if (index == 1) {
			fragment.gender = "1";
		} else if (index == 2) {
			fragment.gender = "0";
		} else {
			return;
		}
		fragment.rightButton.setText(fragment.sexFilters[Integer.parseInt(fragment.gender)]);
		PrefsHelper.putString(fragment.getActivity(), "userinfo", "nearby_people_filter", fragment.gender);
		new Handler().postDelayed(new RecommendedRefreshRunnable(fragment), 500);
	}
}
