/*
 * Shows a picker of country calling codes. initData splits the comma-separated country_code string
 * resource into CountryCode entries. Any entry whose sort letter does not start with A–Z is
 * grouped under "#", and the entries are then sorted with IndexComparator and handed to
 * CountryCodeAdapter. The side bar letter listener and the row click listener are attached in
 * initListeners. The current selection arrives in the launching intent and is shown in the text
 * above the list.
 */
package com.lorbevex.nextapp.ui.login;

import android.annotation.SuppressLint;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CountryCodeAdapter;
import com.lorbevex.nextapp.custom.CountryCodeSideBar;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.IndexComparator;
import com.lorbevex.nextapp.model.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeUI extends BaseFragmentActivity {

	CountryCodeAdapter adapter;
	CountryCode selectedCountry;
	ListView countryCodeListView;
	private CountryCodeSideBar sideBar;
	private TextView catalogText;
	private TextView selectedText;
	private List countryList;

	@Override
	protected void initLayout() {
		setContentView(R.layout.country_code_layout);
	}

	@Override
	protected void initViews() {
		countryCodeListView = (ListView) findViewById(R.id.country_code_list);
		sideBar = (CountryCodeSideBar) findViewById(R.id.country_code_sidrbar);
		catalogText = (TextView) findViewById(R.id.country_code_catalog);
		selectedText = (TextView) findViewById(R.id.country_code_selected);
	}

	@Override
	protected void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new CountryLetterListener(this));
		countryCodeListView.setOnItemClickListener(new CountryItemClickListener(this));
	}

	@Override
	protected void initData() {
		// The launching intent must carry extras with a CountryCode under "countrycode"; without
		// them the lookups on this line or the getName call below fail.
		selectedCountry = (CountryCode) getIntent().getExtras()
				.getSerializable("countrycode");
		sideBar.setTextView(catalogText);

		// Each comma-separated piece of the resource string becomes one list entry, in resource
		// order until the sort below.
		countryList = buildCountryList(getResources().getString
				(R.string.country_code).split(","));
		// Sorting happens before the adapter is created, so the list is shown in IndexComparator
		// order from its first draw.
		Collections.sort(countryList, new IndexComparator());
		adapter = new CountryCodeAdapter(this, countryList);

		countryCodeListView.setAdapter(adapter);
		selectedText.setText(getString(R.string.reg_country_code,
				selectedCountry.getName(), selectedCountry.getCode()));
		setTitleText(getString(R.string.reg_country_code_title));
	}

	@SuppressLint("DefaultLocale")
	private List buildCountryList(String[] entries) {
		List countries = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			CountryCode country = new CountryCode();
			// parse fills the entry from one raw piece of the resource string; a sort letter
			// starting with "b" becomes "B" in the check below and is kept, while one starting
			// with "1" is replaced by "#".
			country.parse(entries[i]);
			// entries that do not start with a latin letter are grouped under "#"
			if (!country.getSortLetter().substring(0, 1).toUpperCase()
					.matches("[A-Z]"))
				country.setSortLetter("#");
			countries.add(country);
		}
		return countries;
	}
}
