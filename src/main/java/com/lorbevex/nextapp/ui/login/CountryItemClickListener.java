/*
 * Handles a tap in the CountryCodeUI list. It stores the tapped country in selectedCountry and
 * hands it back to the caller in the "countrycode" extra, which RegPhoneUI reads in
 * onActivityResult.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    private final CountryCodeUI countryCodeUI;

    CountryItemClickListener(CountryCodeUI countryCodeUI) {
        this.countryCodeUI = countryCodeUI;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countryCodeUI.selectedCountry = countryCodeUI.adapter.getCountry(position);
        Intent intent = new Intent();
        intent.putExtra("countrycode", countryCodeUI.selectedCountry);
        // RegPhoneUI matches on its request code 900 and on the extra being present, not on this
        // result code.
        countryCodeUI.setResult(900, intent);
        AppUtils.applyTransition(countryCodeUI, true);
    }
}
