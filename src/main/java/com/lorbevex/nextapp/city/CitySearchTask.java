package com.lorbevex.nextapp.city;

import android.os.AsyncTask;

import com.lorbevex.nextapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the cities by an upper-cased query: a city matches when its pinyin (upper-cased) or its
 * name contains the query. An empty query brings back the full list with its section headers; a
 * non-empty one shows the matches without headers.
 */
class CitySearchTask extends AsyncTask<String, Void, String> {
	final SelectCityUI owner;
	private final List found = new ArrayList();
	private boolean searching;

	CitySearchTask(SelectCityUI selectCityUI) {
		owner = selectCityUI;
	}

	@Override
	protected String doInBackground(String... params) {
		String query = params[0];
		searching = query.length() > 0;
		if (searching) {
			for (int i = 0; i < owner.cities.size(); i++) {
				CityItem city = (CityItem) owner.cities.get(i);
				boolean pinyin = city.getPinyin().toUpperCase().indexOf(query) > -1;
				boolean name = city.getName().indexOf(query) > -1;
				if (pinyin || name) {
					found.add(city);
				}
			}
		}
		// Matches are handed over through found, not the return value.
		return null;
	}

	@Override
	protected void onPostExecute(String s) {
		synchronized (owner.lock) {
			owner.results.clear();
			owner.results.addAll(found);
			owner.ready = searching;
			CityListAdapter adapter = new CityListAdapter(owner, R.layout.city_item, searching ? owner.results : owner.cities);
			adapter.setHideSections(searching);
			owner.listView.setAdapter(adapter);
		}
	}
}
