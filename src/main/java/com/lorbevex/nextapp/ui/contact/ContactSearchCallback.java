/*
 * Handles nickname-search replies for ContactSearchNickUI: each UserInfo2 parsed from the "data"
 * array is appended to the screen's results and shown by the adapter, a missing or empty array
 * shows the empty view, and the refresh spinner stops on every outcome.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactSearchCallback implements ResponseCallback {
    private final ContactSearchNickUI ui;

    ContactSearchCallback(ContactSearchNickUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError code, int errorText, String msg) {
        ui.swipeRefresh.setRefreshing(false);
        // Errors with a VolleyError are only logged; the spinner stops in both cases.
        if (code != null) {
            code.printStackTrace();
        } else {
            ui.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A data value whose text is exactly "[]" counts as no results, as does a data field that
        // is not an array.
        boolean noData = TextUtils.equals("[]", object.optString("data"));
        JSONArray arrays = object.optJSONArray("data");
        if (arrays != null && !noData) {
            int length = arrays.length();
            for (int i = 0; i < length; i++) {
                UserInfo2 info = new UserInfo2().parse(arrays.optJSONObject(i));
                // Entries that parse to null are skipped.
                if (info != null) {
                    // Results are appended to the existing list; nothing here clears it first.
                    ui.results.add(info);
                }
            }
            ui.adapter.setContacts(ui.results);
            ui.showEmptyView(false);
        } else {
            ui.showEmptyView(true);
        }
        ui.swipeRefresh.setRefreshing(false);
    }
}
