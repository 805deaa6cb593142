/*
 * Turns a choice in LauncherInviteUI's scene sheet into a screen. Index 0 marks dating-with-me in
 * DatingUtils and starts DatingSceneUI. Index 1 starts CustomSceneSelectUI for a result with
 * request code 0. Any other index does nothing. Roaming coordinates go along when isRoam is set;
 * otherwise the custom picker gets the saved user location.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class InviteSceneSelectListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	InviteSceneSelectListener(LauncherInviteUI owner) {
		this.owner = owner;
	}

	public void onSelect(int index) {
		if (index == 0) {
			DatingUtils.getInstance().setDatingWithMe(true);
			Intent intent = new Intent(owner, DatingSceneUI.class);
			intent.putExtra("isLauncher", LauncherInviteUI.launcherTag);
			if (owner.isRoam) {
				intent.putExtra("isRoam", owner.isRoam);
				intent.putExtra("lat", owner.lat);
				intent.putExtra("lon", owner.lon);
			}

			owner.startActivity(intent);
			AppUtils.applyTransition(owner, false);
		} else if (index == 1) {
			Intent intent = new Intent(owner, CustomSceneSelectUI.class);
			if (owner.isRoam) {
				// The coordinates go as strings here, while DatingSceneUI receives them as
				// doubles.
				intent.putExtra("lat", (new StringBuilder(String.valueOf(owner.lat)))
						.toString());
				intent.putExtra("lon", (new StringBuilder(String.valueOf(owner.lon)))
						.toString());
			} else {
				String location = PrefsHelper
						.getString(NextApplication.appContext, "userinfo",
								"location");
				String lat = "0";
				String lon = "0";
				// A saved location of "30.5,114.3" splits into lat "30.5" and lon "114.3". An
				// empty value or one without a comma sends "0" for both.
				if (!TextUtils.isEmpty(location) && location.contains(",")) {
					String[] latLon = location.split(",");
					lat = latLon[0];
					lon = latLon[1];
				}
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
			}

			owner.startActivityForResult(intent, 0);
			AppUtils.applyTransition(owner, false);
		}
	}
}
