/*
 * Shows users who press at the same time as the current user, each as an avatar at a random spot
 * inside rippleView. initListeners attaches PressTouchListener to the centre image. sendPressDown
 * posts friend/press_down with a continuous flag, and the reply comes back to this activity.
 * onSuccess skips duplicates and users beyond the tenth, reserves a non-overlapping spot through
 * pickIconPosition and reservePosition, then adds and animates an avatar view. animateIcon and
 * onError each post a follow-up runnable 5 s later.
 */
package com.lorbevex.nextapp.ui.contact;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.RippleBackground;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 和我同时按下的人
 */
public class ContactAddPressBuildUI extends BaseFragmentActivity implements ResponseCallback {
	
	/**
	 * Parent of every avatar view. It is released in onDestroy.
	 */
	RippleBackground rippleView = null;
	private ImageView centerImage = null;
	
	/**
	 * Holds at most 10 users, because onSuccess adds only while the size is 9 or less.
	 */
	private List users;
	
	/**
	 * 90 dp in pixels: at density 2.0 it is 180.
	 */
	private int iconSize;
	/**
	 * pickIconPosition draws margins below areaWidth - iconSize and areaHeight - iconSize, and
	 * Random.nextInt throws IllegalArgumentException if either bound is zero or less.
	 */
	int areaWidth;
	int areaHeight;
	
	/**
	 * Each entry is an Integer[]{left, top} of a reserved spot. No method here removes entries.
	 */
	List placedPositions;
	boolean running = true;
	
	/**
	 * 发送长按请求
	 */
	void sendPressDown(int continuous){
		// The flag is sent as text, so 1 becomes "1".
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("continuous", continuous + "");
		JSONObject json = apiClient.buildParams("friend","press_down", NextApplication.currentUser.getToken(), map);
		apiClient.request(json, this);
	}
			
	private void animateIcon(View iconView){
		AnimatorSet animatorSet = new AnimatorSet();
		// The icon scales 0 → 1.5 → 1 on both axes over 500 ms. ContactDataRecheckRunnable is posted to run 5 s
		// after the start.
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		ArrayList<Animator> animatorList = new ArrayList<Animator>();
		ObjectAnimator scaleXAnimator = ObjectAnimator
		    .ofFloat(iconView, "ScaleX", 0f, 1.5f, 1f);
		animatorList.add(scaleXAnimator);
		ObjectAnimator scaleYAnimator = ObjectAnimator
		    .ofFloat(iconView, "ScaleY", 0f, 1.5f, 1f);
		animatorList.add(scaleYAnimator);
		animatorSet.playTogether(animatorList);
		animatorSet.start();
		new Handler().postDelayed(new ContactDataRecheckRunnable(ContactAddPressBuildUI.this), 5000);
	}
	/**
	 * 检查位置是否与已放置的头像重叠，不重叠则记录该位置
	 */
	private boolean reservePosition(int leftMargin, int topMargin){
		// Two spots overlap when both axis gaps are under iconSize. With iconSize 180 and a
		// reserved spot (100,100), the candidate (250,200) has gaps 150 and 100 and is rejected.
		// The candidate (300,100) has an x gap of 200 and is recorded.
		boolean condition = true;
		for (int i = 0; i < placedPositions.size(); i++) {
			Integer[] reservedPosition = (Integer[]) placedPositions.get(i);
			if (Math.abs(reservedPosition[0] - leftMargin) < iconSize
			    && Math.abs(reservedPosition[1] - topMargin) < iconSize) {
				condition = false;
				break;
			}
		}
		if (condition) {
			placedPositions.add(new Integer[]{leftMargin, topMargin});
		}
		return condition;
	}
	/**
	 * 随机生成一个不重叠的头像位置
	 */
	private Integer[] pickIconPosition(){
		Integer[] marginArray = new Integer[2];
		// A fresh Random is created for each draw.
		int leftMargin = (new Random()).nextInt(areaWidth - iconSize);//随机偏移量
		int topMargin = (new Random()).nextInt(areaHeight - iconSize);//随机偏移量
		marginArray[0] = leftMargin;
		marginArray[1] = topMargin;
		// On overlap the method calls itself with new random values, one stack level per failed
		// try. A StackOverflowError is caught and retried once. If the retry also fails, the error
		// is printed and the first rejected, unrecorded spot is returned.
		if(!reservePosition(leftMargin, topMargin)){
			try {
				marginArray = pickIconPosition();
			} catch (Error e) {
				try {
					marginArray = pickIconPosition();
				} catch (Error e2) {
					e2.printStackTrace();
				}
			}
		}
		return marginArray;
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		if(error!=null){
			error.printStackTrace();
		}
		// A failed request is retried through ContactDataCheckRunnable after 5 s.
		new Handler().postDelayed(new ContactDataCheckRunnable(ContactAddPressBuildUI.this), 5000);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		UserInfo user = new UserInfo().parse(data);
		Integer[] marginArray;
		// Only a non-null parsed user is shown. A uid already in users ends the method without
		// adding a view.
		if(user != null && users.size() <= 9){
			if(users.size()>0){
				for (int i = 0; i < users.size(); i++) {
					UserInfo userInfo = (UserInfo) users.get(i);
					if(TextUtils.equals(userInfo.getUid(), user.getUid())){
						return;
					}
				}
			}
			users.add(user);
			try {
				marginArray = pickIconPosition();
			} catch (Error e) {
				return;
			}
			ImageView roundImageView = new ImageView(ContactAddPressBuildUI.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			layoutParams.leftMargin = marginArray[0];
			layoutParams.topMargin = marginArray[1];
			// 2 dp converted to pixels, for example 4 px at density 2.0.
			int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			roundImageView.setPadding(padding, padding, padding, padding);
			roundImageView.setLayoutParams(layoutParams);
			// Each avatar gets its own listener holding that user.
			roundImageView.setOnClickListener(new AvatarClickListener(ContactAddPressBuildUI.this, user));
			NextApplication.displayCircleAvatar(roundImageView, user.getAvatar());
			rippleView.addView(roundImageView);
			animateIcon(roundImageView);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.add_friends_press);
	}
	@Override
	protected void initViews() {
		rippleView = (RippleBackground)findViewById(R.id.content);
		centerImage = (ImageView)findViewById(R.id.centerImage);
	}
	@Override
	protected void initListeners() {
		centerImage.setOnTouchListener(new PressTouchListener(ContactAddPressBuildUI.this));
	}
	@Override
	public void onRequestStart() {}
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.contact_add_friend_press));
		iconSize = (int)(90 * (getResources().getDisplayMetrics().density));
		placedPositions = new ArrayList();
		users = new ArrayList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		rippleView.release();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
