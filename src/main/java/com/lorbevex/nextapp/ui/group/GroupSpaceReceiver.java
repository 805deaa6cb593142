/*
 * Keeps the group space feed in step with broadcasts from other screens. Most actions find a post
 * in spaceUi.postList by its doid and edit it in place: praise and cancel-praise change the
 * praised flag, count and supporter list, while reply and reply-delete change the comment list and
 * count. A delete action removes a post and a new action prepends one, and both then recompute the
 * empty state. A top action reloads page 1. After a change the receiver calls spaceUi's update
 * methods and refreshes postAdapter so the list redraws.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PostSnapshot;

import java.util.List;

import org.json.JSONArray;

class GroupSpaceReceiver extends BroadcastReceiver {
	final GroupSpaceUI spaceUi;
	GroupSpaceReceiver(GroupSpaceUI in) {
		spaceUi = in;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The doid extra arrives as a string and is parsed on each comparison, and only the first
		// matching post is changed.
		if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_praise", intent.getAction())) {
			String type = intent.getStringExtra("doid");
			for (int i = 0; i < spaceUi.postList.size(); i++) {
				if (spaceUi.postList.get(i).getDoid() == Integer.parseInt(type)) {
					spaceUi.postList.get(i).setPraised(true);
					spaceUi.postList.get(i).setPraiseNum(spaceUi.postList.get(i).getPraiseNum() + 1);
					spaceUi.updatePraise(true, i);
					spaceUi.moreMenu.setLiked(true);
					// The current user is put at the head of the supporter list, with type holding
					// the post's doid and a dateline in milliseconds.
					List<PostSnapshot> supports = spaceUi.postList.get(i).getSupports();
					PostSnapshot snapshot = new PostSnapshot();
					snapshot.copyFrom(NextApplication.currentUser);
					snapshot.setDateline(System.currentTimeMillis());
					snapshot.setType(Integer.parseInt(type));
					supports.add(0, snapshot);
					spaceUi.postAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_replay", intent.getAction())) {
			String type = intent.getStringExtra("doid");
			// The replay extra supplies the text, the discuss id as a string and, when the reply
			// answers someone, that user's details.
			CommentInfo replay = (CommentInfo) intent.getSerializableExtra("replay");
			for (int i = 0; i < spaceUi.postList.size(); i++) {
				if (spaceUi.postList.get(i).getDoid() == Integer.parseInt(type)) {
					List<DiscussReply> comments = spaceUi.postList.get(i).getComments();
					DiscussReply addItem = new DiscussReply();
					addItem.setNickname(NextApplication.currentUser.getNickname());
					addItem.setAvatar(NextApplication.currentUser.getThumb());
					addItem.setGender(NextApplication.currentUser.getGender());
					addItem.setUid(NextApplication.currentUser.getUid());
					addItem.setMessage(replay.getContent());
					// This reply's dateline is stored in whole seconds.
					addItem.setDateline(System.currentTimeMillis() / 1000);
					addItem.setDiscussId(Integer.parseInt(replay.getDiscussId()));
					addItem.setType(Integer.parseInt(type));
					// The reply box is cleared as soon as a matching post is found.
					spaceUi.replyEdit.setText("");
					if (replay.getUser() != null) {
						addItem.setReplyUid(Integer.parseInt(replay.getUser().getUid()));
						addItem.setReplyGender(Integer.parseInt(replay.getUser().getGender()));
						addItem.setReplyUsername(replay.getUser().getNickname());
						addItem.setReplyNote(replay.getUser().getNote());
						addItem.setThumb(replay.getUser().getThumb());
					}
					comments.add(addItem);
					spaceUi.postList.get(i).setReplyNum(spaceUi.postList.get(i).getReplyNum() + 1);
					spaceUi.updateComment(true, i, addItem);
					spaceUi.postAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_replay_delete", intent.getAction())) {
			// The count drops before the comment search, so it falls by one even when no comment
			// has the given discuss_id, which defaults to 0.
			int type = Integer.parseInt(intent.getStringExtra("doid"));
			int discussId = intent.getIntExtra("discuss_id", 0);
			for (int i = 0; i < spaceUi.postList.size(); i++) {
				if (spaceUi.postList.get(i).getDoid() == type) {
					spaceUi.postList.get(i).setReplyNum(spaceUi.postList.get(i).getReplyNum() - 1);
					for (int j = 0; j < spaceUi.postList.get(i).getComments().size(); j++) {
						if (discussId == ((DiscussReply) spaceUi.postList.get(i).getComments().get(j)).getDiscussId()) {
							// updateComment receives the reply before it is removed from the
							// post's list.
							spaceUi.updateComment(false, i, (DiscussReply) spaceUi.postList.get(i).getComments().get(j));
							spaceUi.postList.get(i).getComments().remove(j);
							break;
						}
					}
					spaceUi.postAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_delete", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			// A missing doid skips the removal but still recomputes the empty state below.
			if (doid != null) {
				for (int i = 0; i < spaceUi.postList.size(); i++) {
					if (spaceUi.postList.get(i).getDoid() == Integer.parseInt(doid)) {
						spaceUi.postList.remove(i);
						spaceUi.postAdapter.setItems(spaceUi.postList);
						break;
					}
				}
			}
			// The empty state shows when there is no adapter or it holds no items.
			if (spaceUi.postAdapter == null || spaceUi.postAdapter.getCount() == 0) {
				spaceUi.updateEmptyState(true);
			} else {
				spaceUi.updateEmptyState(false);
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_new", intent.getAction())) {
			Dynamic dynamicInfo = (Dynamic) intent.getSerializableExtra("dynamic");
			if (dynamicInfo != null) {
				FeedItem item = new FeedItem();
				// If the images JSON fails to parse, the error is printed and the item is still
				// filled by populateFrom and put at the top of the list.
				try {
					JSONArray images = new JSONArray(dynamicInfo.getImagesJson());
					JSONArray comments = new JSONArray();
					JSONArray supports = new JSONArray();
					item.buildJson(dynamicInfo, images, comments, supports);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				item.populateFrom(dynamicInfo);
				item.setFriendLog(dynamicInfo.getFriendLog());
				spaceUi.postList.add(0, item);
				spaceUi.postAdapter.setItems(spaceUi.postList);
			}
			if (spaceUi.postAdapter == null || spaceUi.postAdapter.getCount() == 0) {
				spaceUi.updateEmptyState(true);
			} else {
				spaceUi.updateEmptyState(false);
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_cancel_praise", intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			for (int i = 0; i < spaceUi.postList.size(); i++) {
				// The doid is compared as text here, so a missing extra matches no post.
				if (String.valueOf(spaceUi.postList.get(i).getDoid()).equals(doid)) {
					spaceUi.postList.get(i).setPraised(false);
					spaceUi.moreMenu.setLiked(false);
					List<PostSnapshot> supports = spaceUi.postList.get(i).getSupports();
					spaceUi.postList.get(i).setPraiseNum(spaceUi.postList.get(i).getPraiseNum() - 1);
					spaceUi.updatePraise(false, i);
					// Only the first supporter whose uid equals the current user's is removed, and
					// the adapter is notified only when one is found.
					for (int j = 0; j < supports.size(); j++) {
						if (TextUtils.equals(NextApplication.currentUser.getUid(), supports.get(j).getUid())) {
							supports.remove(j);
							spaceUi.postAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.group_space_top", intent.getAction())) {
			// Shows the refresh spinner and reloads page 1, the same as RefreshTopRunnable.
			spaceUi.refreshLayout.setRefreshing(true);
			spaceUi.loadPosts(1);
		}
	}
}
