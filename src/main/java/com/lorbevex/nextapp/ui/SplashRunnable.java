/*
 * Runs on its own thread after the splash fade ends. It loops until 3.5 seconds have passed since
 * LoadingUI was created, then restarts UpdateVersionService and opens the next screen. On first
 * use that is GuideUI. For a user with a uid it is MainFragmentUI, after AppInitializer.init. For
 * anyone else it is LoginUI.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.service.UpdateVersionService;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.login.GuideUI;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class SplashRunnable implements Runnable {
	final LoadingUI loadingUi;
	SplashRunnable(LoadingUI loadingUi) {
		this.loadingUi = loadingUi;
	}
	@Override
	public void run() {
		boolean bLoadDone = false;
		// 等待闪屏显示足够时间后再跳转
		while (!bLoadDone) {
			long currentTime = System.currentTimeMillis();
			// With a 2-second fade starting right after creation, the loop runs for about the
			// remaining 1.5 seconds before this branch is taken once.
			if ((currentTime - loadingUi.startTime) > 3500) {
				bLoadDone = true;
				Intent intent = new Intent(loadingUi, UpdateVersionService.class);
				// Stopping the service first means startService begins a fresh run of
				// UpdateVersionService.
				loadingUi.stopService(intent);
				loadingUi.startService(intent);
				String isFirst = PrefsHelper.getString(loadingUi, "userinfo", "key_is_first_use");
				// An empty stored flag counts as first use. The flag is written as "yes" before
				// the guide opens, so later launches skip the guide.
				if (TextUtils.equals("", isFirst)) {
					PrefsHelper.putString(loadingUi, "userinfo", "key_is_first_use", "yes");
					Intent i = new Intent(loadingUi, GuideUI.class);
					loadingUi.startActivity(i);
					AppUtils.applyTransition(loadingUi, true);
				} else {
					// A user object with an empty uid is treated the same as no user and is sent
					// to login.
					if (NextApplication.currentUser != null && !TextUtils.isEmpty(NextApplication.currentUser.getUid())) {
						AppInitializer.init(loadingUi);
						Intent i = new Intent(loadingUi, MainFragmentUI.class);
						loadingUi.startActivity(i);
						AppUtils.applyTransition(loadingUi, true);
					} else {
						Intent i = new Intent(loadingUi, LoginUI.class);
						loadingUi.startActivity(i);
						AppUtils.applyTransition(loadingUi, true);
					}
				}
			}
		}
	}
}
