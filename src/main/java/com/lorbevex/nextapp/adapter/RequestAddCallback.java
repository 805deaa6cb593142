/*
 * Handles the reply to an add-friend request from ContactRequestAdapter2. Errors are shown through
 * AppUtils.showError. On success the server's msg is shown as a toast and the adapter's entries
 * are scanned for the requested uid. Each match is marked selected and the list is redrawn, so
 * those rows show the disabled added button.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserTypeInfo;

import java.util.List;

import org.json.JSONObject;

class RequestAddCallback implements ResponseCallback{
    final ContactRequestAdapter2 adapter;
    private final UserTypeInfo request;

    RequestAddCallback(ContactRequestAdapter2 adapter, UserTypeInfo request){
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError requestError, int statusCode, String content) {
        AppUtils.showError(adapter.context, requestError, content, R.string.error);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        ToastHelper.show(adapter.context, jsonObject.optString("msg"));
        // Mark every entry of the same user as added
        for (UserTypeInfo user : (List<UserTypeInfo>) adapter.items) {
            // Several entries can share a uid, for example one user listed under two contact
            // types, and each of them is marked. TextUtils.equals also counts two null uids as
            // equal.
            if (TextUtils.equals(user.getUid(), request.getUid())) {
                user.setSelected(true);
            }
        }
        // The redraw is what applies the new selected flags to the visible rows.
        adapter.notifyDataSetChanged();
    }
}
