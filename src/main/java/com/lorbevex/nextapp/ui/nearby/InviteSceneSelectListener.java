package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

/**
 * Behaves like the simple screen's listener, except the custom place request uses code 0.
 */
class InviteSceneSelectListener implements OptionSelectListener {

	final LauncherInviteUI owner;

	InviteSceneSelectListener(LauncherInviteUI launcherinviteui) {
		owner = launcherinviteui;
	}

	public void onSelect(int i) {
		if (i == 0) {
			DatingUtils.getInstance().setDatingWithMe(true);
			Intent intent = new Intent(owner, DatingSceneUI.class);
			intent.putExtra("isLauncher", LauncherInviteUI.launcherTag);
			// Coordinates go along only when roaming.
			if (owner.isRoam) {
				intent.putExtra("isRoam", owner.isRoam);
				intent.putExtra("lat", owner.lat);
				intent.putExtra("lon", owner.lon);
			}

			owner.startActivity(intent);
			AppUtils.applyTransition(owner, false);
		} else if (i == 1) {
			Intent intent1 = new Intent(owner, CustomSceneSelectUI.class);
			if (owner.isRoam) {
				intent1.putExtra("lat", (new StringBuilder(String.valueOf(owner.lat)))
						.toString());
				intent1.putExtra("lon", (new StringBuilder(String.valueOf(owner.lon)))
						.toString());
			} else {
				// The stored value is "lat,lon". Without a comma, both are sent as "0".
				String s = PrefsHelper
						.getString(NextApplication.appContext, "userinfo",
								"location");
				String s1 = "0";
				String s2 = "0";
				if (!TextUtils.isEmpty(s) && s.contains(",")) {
					String as[] = s.split(",");
					s1 = as[0];
					s2 = as[1];
				}
				intent1.putExtra("lat", s1);
				intent1.putExtra("lon", s2);
			}

			// Request code 0 is also the code the invitee pickers use.
			owner.startActivityForResult(intent1, 0);
			AppUtils.applyTransition(owner, false);
		}
	}
}
