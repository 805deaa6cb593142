/*
 * When a member row is picked in the search results, the member's UserInfo is returned as the
 * "data" extra with RESULT_OK. The screen is then left through AppUtils.applyTransition and the
 * keyboard hidden.
 */
package com.lorbevex.nextapp.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final SelectGroupMemberListUI activity;

    MemberItemClickListener(SelectGroupMemberListUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the search adapter, not the full member list.
        UserInfo userInfo = activity.searchAdapter.getContact(position);
        Intent data = new Intent();
        data.putExtra("data", userInfo);
        activity.setResult(Activity.RESULT_OK, data);
        AppUtils.applyTransition(activity, true);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed using the search field's window token.
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }
}
