/*
 * Handles the reply to signing up for an activity. On success it updates the screen in place: it
 * locks the sign-up button and raises the shown count. It also reveals the participant section and
 * puts the current user at the top of the participant list.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class GroupActivitySignupCallback implements ResponseCallback {

    final GroupActivityDetailUI ui;

    GroupActivitySignupCallback(GroupActivityDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(JSONObject json) {
        ui.showToast(json.optString("msg"));
        // The button is disabled and labelled "signed up" so the user cannot send a second
        // sign-up.
        ui.addInBottomTv.setEnabled(false);
        ui.addInBottomTv.setText("已报名");
        ui.detail.setState("0");
        // Only the label changes, to joinNum plus one, e.g. "4" shows 5; a non-numeric joinNum
        // throws NumberFormatException.
        ui.addInNumTv.setText(new StringBuilder(String.valueOf(Integer.valueOf(ui.detail.getJoinNum()) + 1)).toString());
        ui.findViewById(R.id.addInNumBody).setVisibility(View.VISIBLE);
        ui.addInBody.setVisibility(View.VISIBLE);
        // Index 0 places the current user first in the participant list.
        ui.addInList.add(0, NextApplication.currentUser);
        ui.addInAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int status, String responseString) {
        // A Volley error is only logged, with no toast; other failures show the response text.
        if (requestError != null) {
            requestError.printStackTrace();
        } else {
            ToastHelper.show(ui, responseString);
        }
    }
}
