/*
 * Long-press friend search. While the finger is down, the activity keeps posting friend/press_down
 * and places each returned user's avatar at a free spot in contactFrame. onTouchEvent sets
 * pressing and sends the first request with continuous 0. Each successful reply while pressing
 * sends the next one with continuous 1, so the requests form a chain that stops once pressing is
 * false. pickIconPosition supplies positions by trying one random spot and then scanning a grid,
 * recording spots in placedPositions through reservePosition. A press also posts three ripple
 * runnables one second apart, and onResume posts ContactAddPressSizeRunnable.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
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
 * 长按添加好友
 */
public class ContactAddPressUI extends BaseFragmentActivity implements ResponseCallback {
	
	ImageView roundLeft2;
	ImageView roundLeft3;
	ImageView roundLeft4;
	
	FrameLayout contactFrame;
	
	/**
	 * Set on ACTION_DOWN and cleared on release, cancel or onPause. Both callbacks check it before
	 * sending another request.
	 */
	boolean pressing;
	
	/**
	 * Capped at 10 users: once the size exceeds 9, onSuccess returns without sending a request.
	 */
	private List users;
	
	private int iconSize;
	
	/**
	 * Each entry is an Integer[]{left, top}. Random and grid spots are both recorded here.
	 */
	private List placedPositions;
	
	int areaWidth;
	int areaHeight;
	
	/**
	 * continuous is 0 for the first request of a press and 1 for every follow-up.
	 */
	void sendPressDown(int continuous){
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("continuous", continuous + "");
		JSONObject json = apiClient.buildParams("friend","press_down", NextApplication.currentUser.getToken(), map);
		apiClient.request(json, this);
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		// While pressing, a non-null VolleyError is only printed and the chain ends. A null error
		// sends the next request.
		if(pressing){
			if(error!=null){
				error.printStackTrace();
			}else{
				sendPressDown(1);
			}
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Replies that arrive after release are dropped. Each reply while pressing sends the next
		// request. A repeated uid or a missing position skips only the user; the returns for a
		// full list or a thrown Error skip that request and end the loop.
		if(pressing){
			JSONObject data = jsonObject.optJSONObject("data");
			UserInfo user = new UserInfo().parse(data);
			if(user!=null){
				if(users.size() > 9)
					return;
				if(users.size()>0){
					for (int i = 0; i < users.size(); i++) {
						UserInfo userInfo = (UserInfo) users.get(i);
						if(TextUtils.equals(userInfo.getUid(), user.getUid())){
							sendPressDown(1);
							return;
						}
					}
				}
				Integer[] marginArray;
				try {
					marginArray = pickIconPosition();
				} catch (Error e) {
					return;
				}
				if(marginArray == null){
					sendPressDown(1);
					return;
				}
				// The user is recorded only after a position is found, so a skipped user can
				// appear in a later reply.
				users.add(user);
				ImageView roundImageView = new ImageView(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
				layoutParams.leftMargin = marginArray[0];
				layoutParams.topMargin = marginArray[1];
				layoutParams.gravity = Gravity.TOP;
				roundImageView.setLayoutParams(layoutParams);
				// 2 dp computed by multiplying by density, for example 4 px at density 2.0.
				int padding = (int)(2 * (getResources().getDisplayMetrics().density));
				roundImageView.setPadding(padding, padding, padding, padding);
				roundImageView.setOnClickListener(new ContactAddPressItemClick(ContactAddPressUI.this, user));
				contactFrame.addView(roundImageView);
				NextApplication.displayCircleAvatar(roundImageView, user.getAvatar());
			}
			sendPressDown(1);
		}
	}
	/**
	 * 检查位置是否与已放置的头像重叠，不重叠则记录该位置
	 */
	private boolean reservePosition(int leftMargin, int topMargin){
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
		// areaWidth and areaHeight must be larger than iconSize, or no position is returned.
		if(areaWidth <= iconSize || areaHeight <= iconSize)
			return null;
		int leftMargin = (new Random()).nextInt(areaWidth - iconSize);// 随机偏移量
		int topMargin = (new Random()).nextInt(areaHeight - iconSize);// 随机偏移量
		marginArray[0] = leftMargin;
		marginArray[1] = topMargin;
		if(!reservePosition(leftMargin, topMargin)){
			// The fallback walks the grid column by column in steps of iconSize and takes the
			// first free cell. With a 500x400 area and iconSize 180, it tries (0,0), (0,180),
			// (180,0) and (180,180), and returns null if all four overlap.
			marginArray = null;
			for (int left = 0; left < areaWidth - iconSize && marginArray == null; left += iconSize) {
				for (int top = 0; top < areaHeight - iconSize && marginArray == null; top += iconSize) {
					if(reservePosition(left, top)){
						marginArray = new Integer[]{left, top};
					}
				}
			}
		}
		return marginArray;
	}
	/**
	 * 依次启动波纹动画
	 */
	private void startRipples(){
		// The three ripple runnables fire 1 s, 2 s and 3 s after the press.
		new Handler().postDelayed(new ContactAddPressFirstAnim(ContactAddPressUI.this), 1000);
		new Handler().postDelayed(new ContactAddPressSecondAnim(ContactAddPressUI.this), 2000);
		new Handler().postDelayed(new ContactAddPressThirdAnim(ContactAddPressUI.this), 3000);
	}
	
	/**
	 * 停止并隐藏波纹动画
	 */
	private void stopRipples() {
		// Tasks already posted by startRipples are not removed, so they can still run after release.
		roundLeft2.clearAnimation();
		roundLeft3.clearAnimation();
		roundLeft4.clearAnimation();
		roundLeft2.setVisibility(View.INVISIBLE);
		roundLeft3.setVisibility(View.INVISIBLE);
		roundLeft4.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.contact_add_friends_press);
	}
	@Override
	protected void initViews() {
		roundLeft2 = (ImageView)findViewById(R.id.nearby_round_left2);
		roundLeft3 = (ImageView)findViewById(R.id.nearby_round_left3);
		roundLeft4 = (ImageView)findViewById(R.id.nearby_round_left4);
		contactFrame = (FrameLayout)findViewById(R.id.contact_add_friend_frame);
	}
	@Override
	protected void initListeners() {
	}
	@Override
	public void onRequestStart() {}
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.contact_add_friend_press));
		// 90 dp in pixels; pickIconPosition and reservePosition use it as both the icon size and
		// the minimum gap.
		iconSize = (int)(90 * (getResources().getDisplayMetrics().density));
		users = new ArrayList();
		placedPositions = new ArrayList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// ContactAddPressSizeRunnable runs 100 ms after every resume.
		new Handler().postDelayed(new ContactAddPressSizeRunnable(ContactAddPressUI.this), 100);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends the request chain and hides the ripples, as a release does.
		pressing = false;
		stopRipples();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Press starts the ripples and the first request (continuous 0). Release or cancel clears
		// pressing, which stops the loop.
		case MotionEvent.ACTION_DOWN:
			pressing = true;
			startRipples();
			sendPressDown(0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressing = false;
			stopRipples();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
