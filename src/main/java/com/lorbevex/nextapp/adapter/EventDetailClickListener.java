/*
 * Opens the event detail screen for a contact's activity. onClick starts EventDetailUI with the
 * activity's tid as the "tid" extra, then applies the app's transition. The transition casts the
 * adapter's context to Activity, so any other context type makes it throw.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo2;

class EventDetailClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;
    private final UserInfo2 contact;

    EventDetailClickListener(NearbyListAdapter adapter, UserInfo2 contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, EventDetailUI.class);
        intent.putExtra("tid", this.contact.getActivity().getTid());
        adapter.context.startActivity(intent);
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
