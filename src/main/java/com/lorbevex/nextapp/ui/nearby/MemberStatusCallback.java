/*
 * Handles the reply to an agree or disagree decision on the applicant at a fixed list position:
 * errors are logged or toasted, and success updates that entry's status.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONObject;

class MemberStatusCallback implements ResponseCallback {
    private final int position;
    private final boolean selected;
    final GroupActivityAddInListUI ui;

    MemberStatusCallback(GroupActivityAddInListUI groupActivityAddInListUI, int position,
            boolean selected) {
        this.ui = groupActivityAddInListUI;
        this.position = position;
        this.selected = selected;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError cause, int code, String desc) {
        if (cause != null) {
            cause.printStackTrace();
        } else {
            this.ui.showToast(desc);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.ui.showToast(jsonObject.optString("msg"));
        ((UserInfo) this.ui.list.get(this.position)).setStatus(this.selected ? 1 : 2);
        this.ui.adapter.notifyDataSetChanged();
    }
}
