/*
 * Recomputes on each broadcast whether a mobile or Wi-Fi network is connected and stores the
 * answer in the shared NetworkState.connected flag. When a network is connected, it sends
 * add_friend requests for friend ids that were queued in preferences while offline, then starts
 * the service action that uploads comment data. addOfflineFriends needs a current user and loads
 * one from storage if NextApplication holds none. addFriend is public and does nothing unless
 * currentUser is already set.
 */
package com.lorbevex.nextapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetworkState;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class OffLineNetworkReceiver extends BroadcastReceiver {

	private boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Only TYPE_MOBILE and TYPE_WIFI are checked, and either may be null on a device without
		// that radio; any other network type counts as disconnected.
		if ((mobNetInfo != null && NetworkInfo.State.CONNECTED.equals(mobNetInfo.getState()))
				|| (wifiNetInfo != null && NetworkInfo.State.CONNECTED.equals(wifiNetInfo.getState()))) {
			return true;
		}
		return false;
	}

	private void addOfflineFriends(Context context) {
		if (NextApplication.currentUser == null) {
			NextApplication.currentUser = new UserInfo().load(context);
		}
		if (NextApplication.currentUser == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("OffLine_AddFriends_");
		if (NextApplication.currentUser != null) {
			sb.append(NextApplication.currentUser.getUid());
			String friendsStr = PrefsHelper.getString(context, "userinfo", 
					sb.toString());
			// The queue key is removed before any request is sent, so a later connectivity
			// broadcast does not send the same list again.
			PrefsHelper.removeUserInfoKey(context, sb.toString());
			if (!TextUtils.isEmpty(friendsStr)) {
				// The stored value is a comma-separated id list: "12,34" yields two add_friend
				// calls, one for 12 and one for 34.
				String[] friends = friendsStr.split(",");
				if (friends != null && friends.length != 0) {
					for (String fid : friends) {
						addFriend(context, fid);
					}
				}
			}
		}
	}

	public void addFriend(Context context, String fid) {
		if (NextApplication.currentUser != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fuid", fid);
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("resolution", AppUtils.getResolution(context));
			NetRequest httpClient = NetRequest.getInstance();
			// The request carries the user's token with the params, and its result goes to a
			// FriendAddCallback holding this receiver and the friend id.
			httpClient.request(httpClient.buildParams("friend", "add_friend",
					NextApplication.currentUser.getToken(), params), new FriendAddCallback(this, fid));
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("OffLineNetworkReceiver", intent.getAction());
		NetworkState.connected = isNetworkConnected(context);
		if (NetworkState.connected) {
			try {
				addOfflineFriends(context);
				//离线用户再连接上网络后，立马进行评论数据更新处理
				if (context != null)
					AppUtils.startService(context, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcircledatebasecomment", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
