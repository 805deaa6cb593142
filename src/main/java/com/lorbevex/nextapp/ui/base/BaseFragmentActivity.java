/*
 * Base activity that runs a fixed setup sequence for each screen and tracks open screens in two
 * static lists. When the new screen is a ChattingUI, onCreate first finishes any other ChattingUI,
 * then registers the activity. It then calls initLayout, initViews, initListeners, the title bar
 * lookup and initData in that order, so subclasses have views and listeners in place before data
 * arrives. activityStack holds every instance created and not yet destroyed, and nonChatStack
 * every such non-chat instance. finishAllActivities and finishNonChatActivities finish a list's
 * entries and empty it, and logout runs LogoutTask on a new thread.
 */
package com.lorbevex.nextapp.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment基类,所有Activity继承此类实现自己的操作
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Static and raw-typed, so shared by all subclasses. Entries are added in onCreate and removed
	 * in onDestroy.
	 */
	public static List activityStack = new ArrayList();
	public static List nonChatStack = new ArrayList();
	/**
	 * The NetRequest singleton, set in initApiClient before initLayout, so initData can already
	 * send requests.
	 */
	public NetRequest apiClient;
	protected AlwaysMarqueeTextView titleView;
	protected ImageView backButton;

	/**
	 * 初始化布局layout
	 */
	protected abstract void initLayout();

	/**
	 * 初始化布局Views
	 */
	protected abstract void initViews();

	/**
	 * 初始化布局Listener
	 */
	protected abstract void initListeners();

	/**
	 * 初始化布局Data
	 */
	protected abstract void initData();
	
	/**
	 * 设置TitleBar 的文本数据
	 */
	public void setTitleText(String pText) {
		// titleView is null until initTitleBar runs, and stays null on layouts without app_title;
		// in those cases the text is ignored.
		if(titleView != null){
			titleView.setText(pText);
		}
	}
	
	/**
	 * 显示吐司提示框
	 */
	public void showToast(String pText) {
		ToastHelper.show(this, pText);
	}

	private void initApiClient() {
		if (apiClient == null) {
			apiClient = NetRequest.getInstance();
		}
	}

	private void initScreen() {
		NextApplication.imageLoader.stop();
		
		System.gc();
		initApiClient();
		// initTitleBar runs after initViews and before initData, so setTitleText works in initData
		// but is ignored in initViews.
		initLayout();
		initViews();
		initListeners();
		initTitleBar();
		// key_tracking_mode is written as 1 before initData each time a screen is created.
		PrefsHelper.putInt(this, "userinfo", "key_tracking_mode", 1);
		initData();
	}
	
	private void initTitleBar() {
		backButton = (ImageView) findViewById(R.id.app_back);
		titleView = (AlwaysMarqueeTextView)findViewById(R.id.app_title);
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
	}

	@Override
	public void setTitle(int resId) {
		if(titleView != null){
			titleView.setText(resId);
		}
	}
	
	@Override
	public void setTitle(CharSequence text) {
		if(titleView != null){
			titleView.setText(text);
		}
	}
	
	private void finishOtherChatting() {
		// Only a new ChattingUI triggers this: every ChattingUI already in activityStack is
		// finished. It runs before the new one is added, so it never finishes itself.
		if (this instanceof ChattingUI && activityStack != null
				&& !activityStack.isEmpty()) {
			Iterator iterator = activityStack.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				Activity activity = (Activity) iterator.next();
				if (activity instanceof ChattingUI) {
					activity.finish();
				}
			}
		}
	}

	private void addToNonChatStack() {
		if (!(this instanceof ChattingUI)) {
			nonChatStack.add(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, which happens
		// later inside initScreen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		finishOtherChatting();
		activityStack.add(this);
		addToNonChatStack();
		initScreen();
		// If the stored location_time is more than 15 minutes (900000 ms) old, LoadDataService's
		// location action is started; a value 20 minutes in the past triggers it. A missing value
		// skips the check, and a non-numeric one is caught.
		try {
			String locationTime = PrefsHelper.getString(this, "userinfo",
					"location_time");
			if (!TextUtils.isEmpty(locationTime)) {
				long time = System.currentTimeMillis();
				if (time - Long.parseLong(locationTime) > 15 * 60 * 1000L) {
					ComponentName component = new ComponentName(this,
							LoadDataService.class);
					Intent intent = new Intent(
							"com.lorbevex.nextapp.service.loaddataservice.location");
					intent.setComponent(component);
					startService(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		removeFromNonChatStack();
		super.onDestroy();
	}

	public void removeFromNonChatStack() {
		nonChatStack.remove(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes ACTION_DOWN only while a focused view is attached to a window; every other
		// touch is reported as unhandled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focusedView = getCurrentFocus();
			return (focusedView != null) && (focusedView.getWindowToken() != null);
		}
		return false;
	}

	public static void finishAllActivities() {
		// Each activity not already finishing is finished, and then the list is cleared, so the
		// later onDestroy removals find nothing left to remove.
		if (((activityStack != null) && (!activityStack.isEmpty()))) {
			Iterator iterator = activityStack.iterator();
			while (iterator.hasNext()) {
				Activity activity = (Activity) iterator.next();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			activityStack.clear();
		}
	}

	public void finishNonChatActivities() {
		// Same pattern for nonChatStack only, so ChattingUI instances stay open.
		if (nonChatStack != null && !nonChatStack.isEmpty()) {
			Iterator iterator = nonChatStack.iterator();
			while (iterator.hasNext()) {
				Activity activity = (Activity) iterator.next();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			nonChatStack.clear();
		}
	}

	
	public void logout() {
		// LogoutTask runs off the main thread and posts the finishing of all activities back to
		// it.
		new Thread(new LogoutTask(this)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When any screen resumes, a null currentUser (for example after logout cleared it) is
		// reloaded from local storage.
		if (NextApplication.currentUser == null) {
			NextApplication.currentUser = new UserInfo2().loadFromLocal(this);
		}
		/**友盟*/
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			// The back button hides the keyboard and then leaves through AppUtils.applyTransition.
			AppUtils.hideKeyboard(this);
			AppUtils.applyTransition(this, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Every finish uses the left-in, right-out slide animation; a subclass that overrides
		// finish must call super to keep it.
		super.finish();
		overridePendingTransition(R.anim.push_left_to_middle_in,
				R.anim.push_middle_to_right_out);
	}
}
