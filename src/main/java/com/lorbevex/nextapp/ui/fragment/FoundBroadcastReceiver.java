package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import org.json.JSONObject;

/**
 * Keeps the discover tab's markers current while it is shown: a new dynamic notice refreshes the
 * social-circle avatar and unread count, a message received in the offline chat room shows the
 * offline marker. Both read the same sources as MainFoundFragmentUI.onResume.
 */
class FoundBroadcastReceiver extends BroadcastReceiver {

	final MainFoundFragmentUI owner;

	FoundBroadcastReceiver(MainFoundFragmentUI fragment) {
		owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null || owner.getActivity() == null) {
			return;
		}
		if ("com.lorbevex.nextapp.service.xmppservice.message.dynamic".equals(intent.getAction())) {
			try {
				String socialUnread = PrefsHelper.getString(owner.getActivity(), "userinfo", "socialcircledynamic");
				if (!TextUtils.isEmpty(socialUnread)) {
					owner.socialNewBg.setVisibility(View.VISIBLE);
					String iconUrl = new JSONObject(socialUnread).optString("userimage");
					if (iconUrl != null) {
						NextApplication.displaySmallRoundAvatar(owner.unreadIconView, iconUrl);
					}
				} else {
					owner.socialNewBg.setVisibility(View.GONE);
				}
				AppUtils.setCountText(owner.socialUnreadView, ChatDatabaseManager.getInstance().getDynamicNotifUnreadCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// MSG_REPORT_RECV_* : a message arrived in the offline (nearby Wi-Fi) chat.
			owner.offLineUnreadView.setVisibility(View.VISIBLE);
		}
	}
}
