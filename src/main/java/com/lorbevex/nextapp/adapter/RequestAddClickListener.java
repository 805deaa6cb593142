/*
 * Passes the entry captured at bind time to ContactRequestAdapter2.sendFriendRequest when the add
 * button is tapped. It is only attached to entries not yet marked selected.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.UserTypeInfo;

class RequestAddClickListener implements View.OnClickListener {
    final ContactRequestAdapter2 adapter;
    private final UserTypeInfo request;

    RequestAddClickListener(ContactRequestAdapter2 adapter, UserTypeInfo request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        adapter.sendFriendRequest(this.request);
    }
}
