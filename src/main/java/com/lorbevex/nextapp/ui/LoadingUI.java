/*
 * Splash activity. It removes expired cache entries from preferences, fades the background in over
 * 2 seconds, and starts LoadDataService twice, once with a location action and once with an
 * interest action. When the fade ends it hands control to SplashRunnable on a new thread.
 * SplashRunnable waits until 3.5 seconds after this activity was created, then opens the next
 * screen.
 */
package com.lorbevex.nextapp.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.Calendar;
import java.util.Map;

public class LoadingUI extends FragmentActivity implements Animation.AnimationListener {

	/**
	 * Set when the activity object is constructed. SplashRunnable measures the splash duration
	 * from this value.
	 */
	final long startTime = System.currentTimeMillis();
	private RelativeLayout splashBg;

	@Override
	public void onBackPressed() {
		System.gc();
		Process.killProcess(Process.myPid());
		super.onBackPressed();
	}

	/**
	 * Each key ending in "_time" holds a time in milliseconds. If that time has passed, the key
	 * and its "_id" and "_type" siblings are removed. For example, "news_time" with a past value
	 * removes news_id, news_type and news_time.
	 */
	private void clearExpiredCache() {
		Map<String, ?> m = PrefsHelper.getAllUserInfo(NextApplication.appContext);
		for (Map.Entry<String, ?> stringMap : m.entrySet()) {
			if (stringMap.getKey().endsWith("_time")) {
				String v = m.get(stringMap.getKey()).toString();
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (!TextUtils.isEmpty(v)) {
					// A value that is not a number makes parseLong throw. That ends the sweep, and
					// onCreate catches the exception.
					if (Long.parseLong(v) < currentTime) {
						String cacheType = stringMap.getKey().substring(0, stringMap.getKey().indexOf("_time"));
						PrefsHelper.removeUserInfoKey(NextApplication.appContext, cacheType + "_id");
						PrefsHelper.removeUserInfoKey(NextApplication.appContext, cacheType + "_type");
						PrefsHelper.removeUserInfoKey(NextApplication.appContext, cacheType + "_time");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashBg = (RelativeLayout) findViewById(R.id.splash_bg);
		// A failure during the cache sweep is logged and does not stop the splash from loading.
		try {
			clearExpiredCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(2000);
		splashBg.startAnimation(fadeIn);
		// The listener is set after the animation starts, before its first frame runs, so
		// onAnimationEnd still fires.
		fadeIn.setAnimationListener(this);
		// 启动数据初始化服务
		ComponentName component = new ComponentName(this, LoadDataService.class);
		Intent intent = new Intent("com.lorbevex.nextapp.service.loaddataservice.location");
		intent.setComponent(component);
		this.startService(intent);
		// The same intent is reused with a new action, so the service receives two separate start
		// requests, one for each action.
		intent.setAction("com.lorbevex.nextapp.service.loaddataservice.interest");
		this.startService(intent);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// SplashRunnable runs off the main thread and waits until the splash time has passed.
		new Thread(new SplashRunnable(this)).start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
