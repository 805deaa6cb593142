/*
 * Scrolls the CountryCodeUI list to the section that matches a picked index letter. Only the first
 * character is used, so the letter must be non-empty.
 */
package com.lorbevex.nextapp.ui.login;

import com.lorbevex.nextapp.custom.OnStringResultListener;

class CountryLetterListener implements OnStringResultListener {
    private final CountryCodeUI countryCodeUI;

    CountryLetterListener(CountryCodeUI countryCodeUI) {
        this.countryCodeUI = countryCodeUI;
    }

    @Override
    public void onResult(String letter) {
        int position = countryCodeUI.adapter.getPositionForSection(letter
                .charAt(0));
        // A position of -1 means no section matched, and the list stays where it is.
        if (position != -1) {
            countryCodeUI.countryCodeListView.setSelection(position);
        }
    }
}
