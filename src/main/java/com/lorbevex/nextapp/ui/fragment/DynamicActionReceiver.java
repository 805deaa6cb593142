package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

/**
 * Local receiver of the home tab: keeps the dynamics shown on the home feed in step when another
 * screen likes, comments, deletes or collects one of them (the actions registered in
 * MainYueNiFragmentUI.init), and swaps in the server id once an uploaded comment is accepted.
 * Only the first dynamic with the matching doid is changed.
 */
class DynamicActionReceiver extends BroadcastReceiver {

	final MainYueNiFragmentUI fragment;

	DynamicActionReceiver(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	/** Position of the dynamic with this doid in the home list, or -1. */
	private int indexOf(String doid) {
		if (doid == null || fragment.dynamicList == null) {
			return -1;
		}
		int count = fragment.dynamicList.size();
		for (int i = 0; i < count; i++) {
			if (String.valueOf(((FeedItem) fragment.dynamicList.get(i)).getDoid()).equals(doid)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || fragment.dynamicList == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.equals("com.lorbevex.nextapp.dynamic_praise", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				FeedItem item = (FeedItem) fragment.dynamicList.get(i);
				item.setPraised(true);
				item.setPraiseNum(item.getPraiseNum() + 1);
				fragment.updatePraise(true, i);
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.cancel_dynamic_praise", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				FeedItem item = (FeedItem) fragment.dynamicList.get(i);
				item.setPraised(false);
				item.setPraiseNum(item.getPraiseNum() - 1);
				fragment.updatePraise(false, i);
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_replay", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				UserInfo replyTo = (UserInfo) intent.getSerializableExtra("replayInfo");
				// The sending screen uploads the comment itself, so no upload is started here.
				fragment.addComment((FeedItem) fragment.dynamicList.get(i), intent.getStringExtra("commentId"),
						intent.getStringExtra("replay_id"), intent.getStringExtra("message"), replyTo, false);
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_replay_delete", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			int discussId = intent.getIntExtra("discuss_id", 0);
			if (i >= 0) {
				FeedItem item = (FeedItem) fragment.dynamicList.get(i);
				item.setReplyNum(item.getReplyNum() - 1);
				List comments = item.getComments();
				if (comments != null) {
					for (int j = 0; j < comments.size(); j++) {
						if (((DiscussReply) comments.get(j)).getDiscussId() == discussId) {
							comments.remove(j);
							break;
						}
					}
				}
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_delete", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				fragment.dynamicList.remove(i);
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_mark", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				((FeedItem) fragment.dynamicList.get(i)).setFavored(true);
				fragment.updateFavorite(true, i);
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.cancel_dynamic_mark", action)) {
			int i = indexOf(intent.getStringExtra("doid"));
			if (i >= 0) {
				((FeedItem) fragment.dynamicList.get(i)).setFavored(false);
				fragment.updateFavorite(false, i);
				fragment.dynamicAdapter.notifyDataSetChanged();
			}
		} else if ("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed".equals(action)) {
			int i = indexOf(String.valueOf(intent.getIntExtra("doid", 0)));
			int commentIdOld = intent.getIntExtra("commentidold", 0);
			int commentIdNew = intent.getIntExtra("commentidnew", 0);
			if (i >= 0) {
				List comments = ((FeedItem) fragment.dynamicList.get(i)).getComments();
				if (comments != null) {
					for (int j = 0; j < comments.size(); j++) {
						DiscussReply reply = (DiscussReply) comments.get(j);
						if (reply.getDiscussId() == commentIdOld) {
							// Replaces the temporary id with the server's and ends the pending state.
							reply.setDiscussId(commentIdNew);
							reply.setDiscussStatus(0);
							fragment.dynamicAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}
}
