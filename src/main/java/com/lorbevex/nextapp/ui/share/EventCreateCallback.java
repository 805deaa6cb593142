/*
 * Handles the server reply to an event creation request sent by DatingUtils. The progress dialog
 * is replaced when the request starts and dismissed on any outcome, and errors show a toast. On
 * success owner.finishActivities runs, then one of two screens opens. One path builds a dating
 * card for the new event from the current user's profile, broadcasts it locally and opens
 * DatingCardUI. The other opens EventDetailUI with the new event id. The constructor keeps the
 * request's content, category and event time, which the card combines with the tid from the reply.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.nearby.DatingCardUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

class EventCreateCallback implements ResponseCallback {

	final DatingUtils owner;
	/**
	 * Chooses which screen opens on success.
	 */
	private final boolean openDatingCard;
	private final String content;
	private final int category;
	/**
	 * Placed on the card as its decimal string.
	 */
	private final long eventTime;

	EventCreateCallback(DatingUtils datingUtils, boolean openDatingCard,
			String content, int category, long eventTime) {
		owner = datingUtils;
		this.openDatingCard = openDatingCard;
		this.content = content;
		this.category = category;
		this.eventTime = eventTime;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String msg) {
		owner.dismissDialog();
		if (error != null) {
			error.printStackTrace();
			ToastHelper.show(owner.context,
					owner.context.getString(R.string.error));
		} else {
			ToastHelper.show(owner.context, msg);
		}
	}

	@Override
	public void onRequestStart() {
		// Any dialog already up is dismissed before a new one is shown.
		owner.dismissDialog();
		owner.showDialog();
	}

	@Override
	public void onSuccess(JSONObject response) {
		owner.dismissDialog();
		owner.finishActivities();
		if (openDatingCard) {
			// The card is assembled from NextApplication.currentUser, with pic left empty.
			UserInfo2 userInfoVo = new UserInfo2();
			userInfoVo.setUid(NextApplication.currentUser.getUid());
			userInfoVo.setNickname(NextApplication.currentUser.getNickname());
			userInfoVo.setPic("");
			userInfoVo.setAvatar(NextApplication.currentUser.getAvatar());
			userInfoVo.setGender(NextApplication.currentUser.getGender());
			userInfoVo.setConstellation(NextApplication.currentUser.getConstellation());
			userInfoVo.setInterest(NextApplication.currentUser.getInterest());
			userInfoVo.setBirthday(NextApplication.currentUser.getBirthday());
			userInfoVo.setBirthYear(NextApplication.currentUser.getBirthYear());
			userInfoVo.setActivity(NextApplication.currentUser.getActivity());
			userInfoVo.setOccupation(NextApplication.currentUser.getOccupation());
			ActivityVo currentActivity = new ActivityVo();
			currentActivity.setMessage(content);// 活动说明
			currentActivity.setGuest(category);// 男女名额
			// If tid is missing or not numeric, optString gives text that Integer.valueOf cannot
			// parse, and it throws NumberFormatException.
			currentActivity.setTid(Integer.valueOf(response.optString("tid"))
					.intValue());// 活动ID
			currentActivity.setEndTime((new StringBuilder()).append(eventTime)
					.toString());// 截至时间
			currentActivity.setStatus("1");// 参与状态
			// Only scene type "0" with a non-null eventInfo copies the shop and its address onto
			// the event.
			if (!TextUtils.isEmpty(owner.sceneType)&& TextUtils.equals("0",owner.sceneType)&&owner.eventInfo!=null) {
				currentActivity.setAddress(owner.eventInfo.getAddress());
				currentActivity.setShop(owner.eventInfo);
			}
			currentActivity.setSceneType(owner.sceneType);
			currentActivity.setPlace(owner.address);
			currentActivity.setDistance(owner.activeLat);
			currentActivity.setRate(owner.activeLng);
			userInfoVo.setActivity(currentActivity);

			// Sent in-process only through LocalBroadcastManager, carrying the card under the
			// UserInfoVo extra.
			Intent intent = new Intent("com.lorbevex.nextapp.event_new");
			intent.putExtra("UserInfoVo", userInfoVo);
			LocalBroadcastManager.getInstance((Activity) owner.context)
					.sendBroadcast(intent);
			Intent intentCard = new Intent(owner.context, DatingCardUI.class);
			// DatingCardUI receives tid as a String, while EventDetailUI below receives it as an
			// int from optInt, which is 0 when the field is absent.
			intentCard.putExtra("tid", response.optString("tid"));
			intentCard.putExtra("scenename", owner.sceneName);
			owner.context.startActivity(intentCard);
			// Both branches cast context to Activity, so the owner must hold an Activity.
			AppUtils.applyTransition((Activity) owner.context, true);
		} else {
			Intent intent = new Intent(owner.context, EventDetailUI.class);
			intent.putExtra("tid", response.optInt("tid"));
			owner.context.startActivity(intent);
			AppUtils.applyTransition((Activity) owner.context, true);
		}
	}
}
