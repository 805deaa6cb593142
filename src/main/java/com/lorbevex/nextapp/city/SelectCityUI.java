/*
 * City picker screen: loads the city list into a sectioned, fast-scrolling list and starts a
 * CitySearchTask on each edit of the search box. initViews must run before initListeners and
 * initData, which read the views it looks up.
 */
package com.lorbevex.nextapp.city;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityUI extends BaseFragmentActivity implements TextWatcher{
	@Override
	protected void initLayout() {
		setContentView(R.layout.city_layout);
	}

	private EditText searchInput;
	
	ContactListViewImpl listView;
	List results;
	
	List cities;
	
    Context context = this;
    Object lock = new Object();
    boolean ready = false;
    
    private String query;
    
    private CitySearchTask searchTask = null;
    
	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.input_search_query);
		listView = (ContactListViewImpl) findViewById(R.id.listview);
	}

	@Override
	protected void initListeners() {
		searchInput.addTextChangedListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.title_selectcity));
		results = new ArrayList();
		cities = CityLoader.loadCities();
		// The adapter sorts cities in place, so this field holds the sorted list afterwards.
		CityListAdapter adapter = new CityListAdapter(this, R.layout.city_item, cities);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		query = searchInput.getText().toString().trim().toUpperCase();

		// A still-running search is cancelled so only the latest query's task goes on; errors from
		// cancel are ignored.
		if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				searchTask.cancel(true);
			} catch (Exception e) {
			}
		}
		// A fresh task each time, since an AsyncTask can be executed only once.
		searchTask = new CitySearchTask(this);
		searchTask.execute(query);
	}
}
