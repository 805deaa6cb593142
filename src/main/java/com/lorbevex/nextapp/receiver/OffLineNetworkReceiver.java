/*
 * Tracks connectivity and sends work queued while offline. Each broadcast stores in
 * FaceIcons.isEnabled whether a mobile or Wi-Fi network is connected. When connected, it sends one
 * add_friend request per uid saved for the current user, then starts the service action that
 * uploads social circle comments. The saved uids are one comma-separated string under
 * "OffLine_AddFriends_" plus the user's uid.
 */
package com.lorbevex.nextapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.HashMap;
import java.util.Map;

public class OffLineNetworkReceiver extends BroadcastReceiver {

	/**
	 * 是否有网络连接 
	 */
	private boolean isNetworkConnected(Context context) {
		// Only the mobile and Wi-Fi networks are checked; any other network type counts as
		// disconnected.
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ismobile = false;
		boolean iswifi = false;
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the CONNECTED state counts; a connecting network or missing info gives false.
		ismobile = mobileInfo != null && NetworkInfo.State.CONNECTED.equals(mobileInfo.getState());
		iswifi = wifiInfo != null && NetworkInfo.State.CONNECTED.equals(wifiInfo.getState());
		if (ismobile || iswifi) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("OffLineNetworkReceiver", intent.getAction());
		FaceIcons.isEnabled = isNetworkConnected(context);
		if (FaceIcons.isEnabled) {
			// 如果存在离线添加好友记录，则发送该记录
			try {
				// If this throws, the comment upload below is skipped, because both share the try.
				uploadOfflineFriends(context);
				if (context != null) {
					// 上传朋友圈评论
					AppUtils.startService(context,
							"com.lorbevex.nextapp.service.loaddataservice.upload.socialcircledatebasecomment", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 上传没上传成功的添加朋友数据(键值对)
	 */
	private void uploadOfflineFriends(Context context) {
		// Loads the user from local storage when none is in memory; with no stored user there is
		// nothing to send.
		if (NextApplication.currentUser == null) {
			NextApplication.currentUser = new UserInfo2().loadFromLocal(context);
			if (NextApplication.currentUser == null) {
				return;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("OffLine_AddFriends_");	// 添加朋友
		if (NextApplication.currentUser != null) {
			sb.append(NextApplication.currentUser.getUid());
			String uids = PrefsHelper.getString(context, "userinfo", sb.toString());
			// The key is removed before any request is made, and FriendAddCallback only logs, so a
			// failed add is not queued again.
			PrefsHelper.removeUserInfoKey(context, sb.toString());
			if (!TextUtils.isEmpty(uids)) {
				// Example: "5,8,13" yields three requests, for 5, 8 and 13, sent in that order.
				String[] uidArr = uids.split(",");	// 添加朋友是以逗号分隔
				if (uidArr != null && uidArr.length != 0) {
					String uid;
					int i = 0;
					while (true) {
						if (i < uidArr.length) {
							uid = uidArr[i];
							addFriend(context, uid);
							i++;
						} else {
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 添加用户为好友
	 */
	public void addFriend(final Context context, final String fuid) {
		// Without a signed-in user this does nothing.
		if (NextApplication.currentUser != null) {
			// 封装请求参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("fuid", fuid);	// 被添加好友者id
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("resolution", AppUtils.getResolution(context));	// 添加好友请求的分辨率
			// The request goes to module "friend", action "add_friend", with the user's token and
			// these parameters; its result reaches FriendAddCallback.
			NetRequest netRequest = NetRequest.getInstance();	// 单例模式
			// 发送请求，执行请求
			netRequest.request(
					netRequest.buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), params),
					new FriendAddCallback(this, fuid));
		}
	}
}
