/*
 * Handles the choice made in the scene dialog. Index 0 opens DatingSceneUI to pick a venue. Any
 * other index opens CustomSceneSelectUI for a custom place, started for a result. Both screens are
 * centred on the event's own coordinates when the event is roaming. Otherwise only the custom
 * screen gets coordinates, from the last saved location.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class SceneChoiceListener implements OptionSelectListener {
	final SceneDialogClickListener sceneClickListener;
	SceneChoiceListener(SceneDialogClickListener sceneClickListener) {
		this.sceneClickListener = sceneClickListener;
	}
	@Override
	public void onSelect(int index) {
		if (index == 0) {
			Intent intent = new Intent(sceneClickListener.eventDetailUi, DatingSceneUI.class);
			intent.putExtra("isLauncher", "LauncherInviteUI");
			// Coordinates are added only for a roaming event. A non-roaming event leaves
			// DatingSceneUI without lat and lon extras.
			if (sceneClickListener.eventDetailUi.event.isRoam()) {
				intent.putExtra("isRoam", sceneClickListener.eventDetailUi.event.isRoam());
				intent.putExtra("lat", sceneClickListener.eventDetailUi.event.getLat());
				intent.putExtra("lon", sceneClickListener.eventDetailUi.event.getLng());
			}
			sceneClickListener.eventDetailUi.startActivity(intent);
			AppUtils.applyTransition(sceneClickListener.eventDetailUi, false);
		} else {
			Intent intent = new Intent(sceneClickListener.eventDetailUi, CustomSceneSelectUI.class);
			if (sceneClickListener.eventDetailUi.event.isRoam()) {
				// Here lat and lon are passed as strings, so the receiving screen must read them
				// as strings.
				intent.putExtra("lat", sceneClickListener.eventDetailUi.event.getLat()+"");
				intent.putExtra("lon", sceneClickListener.eventDetailUi.event.getLng()+"");
			} else {
				// The saved location is read as "lat,lon". For example, "31.2,121.5" gives lat
				// "31.2" and lon "121.5". An empty value, or one with no comma, leaves both as
				// "0".
				String lastLocation = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
				String lat = "0";
				String lon = "0";
				if (!TextUtils.isEmpty(lastLocation) && lastLocation.contains(",")) {
					String[] array = lastLocation.split(",");
					lat = array[0];
					lon = array[1];
				}
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
			}
			// Request code 0 sends the custom screen's result back through EventDetailUI's
			// onActivityResult.
			sceneClickListener.eventDetailUi.startActivityForResult(intent, 0);
			AppUtils.applyTransition(sceneClickListener.eventDetailUi, false);
		}
	}
}
