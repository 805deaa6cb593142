/*
 * Keeps the owner's in-memory list of dynamics in step with broadcasts sent elsewhere in the app.
 * The action string selects one branch: praise or cancel praise, new reply, reply deletion,
 * dynamic deletion, new dynamic, favourite or cancel favourite, or a server id replacing a
 * temporary comment id. Most branches find the dynamic by its doid, change that entry, call the
 * matching owner update method and refresh the adapter. For praise and comment changes, they also
 * update ChatDatabaseManager. Each searching branch stops at its first match.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PostSnapshot;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

import org.json.JSONArray;

class SocialCircleBroadcastReceiver extends BroadcastReceiver {

	final SocialCircleUI owner;

	SocialCircleBroadcastReceiver(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The doid extra is a string and is parsed to compare with each entry's int doid.
		if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_praise", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (owner.dynamicList.get(i).getDoid() == Integer.parseInt(doid)) {
					owner.dynamicList.get(i).setPraised(true);
					owner.dynamicList.get(i).setPraiseNum(owner.dynamicList.get(i).getPraiseNum() + 1);
					owner.updatePraise(true, i);
					owner.actionPopup.setLiked(true);

					// A snapshot of the current user is put at the front of the supports list and
					// saved to the database. It is stamped with the current time and stores the
					// doid as its type.
					List<PostSnapshot> supports = owner.dynamicList.get(i).getSupports();
					PostSnapshot user = new PostSnapshot();
					user.copyFrom(NextApplication.currentUser);
					user.setDateline(System.currentTimeMillis());
					user.setType(Integer.parseInt(doid));
					supports.add(0, user);

					owner.adapter.notifyDataSetChanged();
					ChatDatabaseManager.getInstance().saveDynamicPraise(user);
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_replay", intent.getAction())) {
			// These reply extras go unchanged to the owner's addReplyComment, with false as the
			// last argument, for the first dynamic whose doid matches.
			String doid = intent.getStringExtra("doid");
			String commentId = intent.getStringExtra("commentId");
			String replayId = intent.getStringExtra("replay_id");
			String message = intent.getStringExtra("message");
			UserInfo replayToUser = (UserInfo) intent.getSerializableExtra("replayInfo");
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (owner.dynamicList.get(i).getDoid() == Integer.parseInt(doid)) {
					owner.addReplyComment(owner.dynamicList.get(i), commentId, replayId, message, replayToUser, false);
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_replay_delete", intent.getAction())) {
			// Here doid is a string extra but discuss_id is an int extra defaulting to 0. Once the
			// dynamic matches, the reply count is lowered and the database row deleted, whether or
			// not a comment with that id is found in its list.
			int doid = Integer.parseInt(intent.getStringExtra("doid"));
			int discussId = intent.getIntExtra("discuss_id", 0);
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (owner.dynamicList.get(i).getDoid() == doid) {
					owner.dynamicList.get(i).setReplyNum(owner.dynamicList.get(i).getReplyNum() - 1);
					for (int j = 0; j < owner.dynamicList.get(i).getComments().size(); j++) {
						if (discussId == owner.dynamicList.get(i).getComments().get(j).getDiscussId()) {
							// updateComment receives the comment before it is removed from the
							// list.
							owner.updateComment(false, i, owner.dynamicList.get(i).getComments().get(j));
							owner.dynamicList.get(i).getComments().remove(j);
							break;
						}
					}
					ChatDatabaseManager.getInstance().deleteDynamicComment(
							String.valueOf(owner.dynamicList.get(i).getDoid()), String.valueOf(discussId));
					owner.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_delete", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			// A missing doid skips the removal, but the empty-state check below still runs.
			if (doid != null) {
				int count = owner.dynamicList.size();
				for (int i = 0; i < count; i++) {
					if (owner.dynamicList.get(i).getDoid() == Integer.parseInt(doid)) {
						owner.dynamicList.remove(i);
						owner.adapter.setItems(owner.dynamicList);
						break;
					}
				}
			}
			// The empty view shows when there is no adapter or it has no rows, so removing the
			// last dynamic switches to the empty state.
			if (owner.adapter == null || owner.adapter.getCount() == 0) {
				owner.showEmptyState(true);
			} else {
				owner.showEmptyState(false);
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_new", intent.getAction())) {
			Dynamic dynamic = (Dynamic) intent.getSerializableExtra("dynamic");
			if (dynamic != null) {
				FeedItem item = new FeedItem();
				try {
					// A buildJson failure is only logged; populateFrom and setFriendLog still run,
					// and the item still goes to the top of the list.
					item.buildJson(dynamic, new JSONArray(dynamic.getImagesJson()), new JSONArray(), new JSONArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
				item.populateFrom(dynamic);
				item.setFriendLog(dynamic.getFriendLog());
				owner.dynamicList.add(0, item);
				owner.adapter.setItems(owner.dynamicList);
			}
			if (owner.adapter == null || owner.adapter.getCount() == 0) {
				owner.showEmptyState(true);
			} else {
				owner.showEmptyState(false);
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.dynamic_mark", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				// The favourite branches compare as strings, so a null doid matches nothing
				// instead of failing to parse.
				if (String.valueOf(owner.dynamicList.get(i).getDoid()).equals(doid)) {
					owner.actionPopup.setFavorited(true);
					owner.dynamicList.get(i).setFavored(true);
					owner.updateFavorite(true, i);
					owner.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.cancel_dynamic_mark", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (String.valueOf(owner.dynamicList.get(i).getDoid()).equals(doid)) {
					owner.actionPopup.setFavorited(false);
					owner.dynamicList.get(i).setFavored(false);
					owner.updateFavorite(false, i);
					owner.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.cancel_dynamic_praise", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (String.valueOf(owner.dynamicList.get(i).getDoid()).equals(doid)) {
					owner.dynamicList.get(i).setPraised(false);
					owner.actionPopup.setLiked(false);

					List<PostSnapshot> supports = owner.dynamicList.get(i).getSupports();
					// The praise count is lowered for the match. The supports entry and its
					// database row are removed only when an entry with the current user's uid
					// exists.
					owner.dynamicList.get(i).setPraiseNum(owner.dynamicList.get(i).getPraiseNum() - 1);
					owner.updatePraise(false, i);

					for (int j = 0; j < supports.size(); j++) {
						if (TextUtils.equals(NextApplication.currentUser.getUid(), supports.get(j).getUid())) {
							supports.remove(j);
							owner.adapter.notifyDataSetChanged();
							ChatDatabaseManager.getInstance().deleteDynamicPraise(doid,
									NextApplication.currentUser.getUid());
							break;
						}
					}
					break;
				}
			}
		} else if (intent != null
				&& "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed".equals(intent.getAction())) {
			// Ids arrive as int extras defaulting to 0. The stop flag carries the inner loop's
			// match out so the outer loop ends too.
			int doid = intent.getIntExtra("doid", 0);
			int commentIdOld = intent.getIntExtra("commentidold", 0);
			int commentIdNew = intent.getIntExtra("commentidnew", 0);
			int count = owner.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (owner.dynamicList.get(i).getDoid() == doid && owner.dynamicList.get(i).getComments() != null) {
					boolean stop = false;
					// Replace the temporary comment id with the one assigned by the server
					for (int j = 0; j < owner.dynamicList.get(i).getComments().size(); j++) {
						if (owner.dynamicList.get(i).getComments().get(j).getDiscussId() == commentIdOld) {
							DiscussReply reply = owner.dynamicList.get(i).getComments().get(j);
							reply.setDiscussId(commentIdNew);
							// The status is reset to 0 once the server id is set.
							reply.setStatus(0);
							owner.adapter.notifyDataSetChanged();
							stop = true;
							break;
						}
					}
					if (stop) {
						break;
					}
				}
			}
		}
	}

}
