package com.lorbevex.nextapp.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;

/**
 * Returns the tapped city's name as "city" with result code 100 and closes the screen.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCityUI owner;

	CityItemClickListener(SelectCityUI selectCityUI) {
		owner = selectCityUI;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof CityEntry) {
			Intent intent = new Intent();
			intent.putExtra("city", ((CityEntry) item).getName());
			owner.setResult(100, intent);
			AppUtils.applyTransition(owner, true);
		}
	}
}
