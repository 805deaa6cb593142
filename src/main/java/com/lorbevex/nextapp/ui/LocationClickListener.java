/*
 * Opens ChattingLocationUI at the event place's coordinates, passing them as the string extras lat
 * and lon, then applies the app's activity transition.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.util.AppUtils;

//点击约饭位置
class LocationClickListener implements View.OnClickListener {
    final EventDetailUI activity;

    LocationClickListener(EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored unless both coordinates are non-null. getPlace() is dereferenced
        // without a check, so the place must already exist.
        if (activity.event.getPlace().getLat() != null && activity.event.getPlace().getLng() != null) {
            Intent intent = new Intent(activity, ChattingLocationUI.class);
            intent.putExtra("lat", activity.event.getPlace().getLat());
            intent.putExtra("lon", activity.event.getPlace().getLng());
            activity.startActivity(intent);
            AppUtils.applyTransition(activity, false);
        }
    }
}
