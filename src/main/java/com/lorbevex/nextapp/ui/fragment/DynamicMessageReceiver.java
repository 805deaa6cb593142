package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.PrefsHelper;

import org.json.JSONObject;

/**
 * Refreshes the nearby list's first two rows while it is shown: a new dynamic notice updates row 0
 * (unread count and latest dynamic, as onResume reads them), a message in the offline chat room
 * updates row 1 with its text, or the image label for a picture.
 */
class DynamicMessageReceiver extends BroadcastReceiver {

	final MainNearByFragmentUI owner;

	DynamicMessageReceiver(MainNearByFragmentUI fragment) {
		owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null || owner.adapter == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.lorbevex.nextapp.service.xmppservice.message.dynamic".equals(action)) {
			String text = "";
			int unread = 0;
			int type = 1;
			try {
				unread = ChatDatabaseManager.getInstance().getDynamicNotifUnreadCount();
				String dynamic = PrefsHelper.getString(context, "userinfo", "socialcircledynamic");
				if (!TextUtils.isEmpty(dynamic)) {
					ChatMessage message = new ChatMessage().parse(new JSONObject(dynamic));
					text = message.getContent();
					type = message.getFlag();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			owner.adapter.updateSocialCircle(0, unread, text, type);
		} else {
			String text = action.endsWith("_IMAGE") ? context.getString(R.string.event_show_image)
					: intent.getStringExtra("content");
			owner.adapter.updateSocialCircle(1, 0, text, 1);
		}
	}
}
