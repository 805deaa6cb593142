/*
 * Response handler for a group-list request on ContactGroupManagerUI: on success it replaces the
 * screen's groups with those parsed from the "data" array and hands the list to the adapter;
 * request start does nothing.
 */
package com.lorbevex.nextapp.ui.contact;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.GroupInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactGroupLoadCallback implements ResponseCallback {
    private final ContactGroupManagerUI ui;

    ContactGroupLoadCallback(ContactGroupManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError code, int errorText, String msg) {
        // Only errors without a VolleyError show a toast; errors that carry one are dropped without a
        // message.
        if (code == null) {
            ui.showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        // Cleared first so a reload replaces the previous groups rather than appending to them.
        ui.groups.clear();

        JSONArray groupArray = object.optJSONArray("data");
        // Each array entry becomes a GroupInfo through fromJson and is added in array order.
        for (int i = 0; i < groupArray.length(); i++) {
            GroupInfo newInfo = new GroupInfo().fromJson(groupArray.optJSONObject(i));
            ui.groups.add(newInfo);
        }
        ui.adapter.setGroups(ui.groups);
    }
}
