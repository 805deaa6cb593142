/*
 * Keeps DynamicListUI's list of dynamics in step with broadcast actions: praise and cancel praise,
 * reply, reply delete, delete, new dynamic, mark and cancel mark, and comment upload success. Most
 * branches find the entry whose doid matches the extra and change the model fields and the cached
 * JSON string on that Dynamic together. They then refresh the adapter or hand it the list again,
 * and the praise and mark branches also update popupMenu's liked or favourited state. A null
 * intent or any other action changes nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DynamicBroadcastReceiver extends BroadcastReceiver {
	
	final DynamicListUI dynamicListUI;
	
	DynamicBroadcastReceiver(final DynamicListUI dynamicListUI)
	{
		super();
		this.dynamicListUI = dynamicListUI;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, final Intent intent) {
		if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_praise",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			// The loop stops at the first entry whose doid matches, so only that one entry is
			// changed.
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					// Sets the praise flag and adds one to the count, for example 4 to 5;
					// praisenum in the JSON is then written from the updated model value, so both
					// read 5.
					dynamicListUI.dynamicList.get(i).setPraise(1);
					dynamicListUI.dynamicList.get(i).setPraiseNum(
							dynamicListUI.dynamicList.get(i).getPraiseNum() + 1);
					try {
						JSONObject obj = new JSONObject(dynamicListUI.dynamicList
								.get(i).getJson());
						obj.put("praise", "1");
						obj.put("praisenum", dynamicListUI.dynamicList.get(i)
								.getPraiseNum() + "");
						JSONArray supportList=obj.optJSONArray("support_list");
						// The entry added to support_list is built from the current user, with
						// dateline in seconds and friend_log set to "-1".
						JSONObject item = new JSONObject();
						item.put("uid", NextApplication.currentUser.getUid());
						item.put("username", NextApplication.currentUser.getNickname());
						item.put("note", NextApplication.currentUser.getNote());
						item.put("gender", NextApplication.currentUser.getGender());
						item.put("dateline", (System.currentTimeMillis() / 1000)
								+ "");
						item.put("pic", NextApplication.currentUser.getPic());
						item.put("thumb", NextApplication.currentUser.getThumb());
						item.put("friend_log", "-1");
						supportList.put(item);
						obj.put("support_list", supportList);
						dynamicListUI.dynamicList.get(i).setJson(obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					dynamicListUI.popupMenu.setLiked(true);
					// The model's support list gets the current user at index 0, while the JSON
					// array gets the new item at its end.
					dynamicListUI.dynamicList.get(i).getSupportList()
							.add(0, NextApplication.currentUser);
					dynamicListUI.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_replay",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			String commentId = intent.getStringExtra("commentId");
			// The "commentId" extra holds the new comment's own (local) id, and "replay_id" the id
			// of the comment it answers, if any.
			String repliedCommentId = intent.getStringExtra("replay_id");
			String message = intent.getStringExtra("message");
			UserInfo replayInfo = (UserInfo) intent
					.getSerializableExtra("replayInfo");
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					dynamicListUI.sendReply(dynamicListUI.dynamicList.get(i),
							commentId, repliedCommentId, message, replayInfo,
							false);
					break;
				}
			}
		} else if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_replay_delete",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			// discuss_id arrives as an int extra that defaults to 0 and is made a string so it can
			// match getDiscussId: 17 becomes "17".
			String discuss_id = intent.getIntExtra("discuss_id", 0) + "";
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					// The reply count drops by one before the search, even if no comment matches.
					dynamicListUI.dynamicList.get(i).setReplyNum(
							dynamicListUI.dynamicList.get(i).getReplyNum() - 1);
					int j = dynamicListUI.dynamicList.get(i).getCommentList()
							.size();
					for (int k = 0; k < j; k++) {
						if (discuss_id.equals(dynamicListUI.dynamicList.get(i)
								.getCommentList().get(k).getDiscussId())) {
							// updateCommentList gets the comment before it is removed, so the item
							// is still in the list when that call runs.
							dynamicListUI.updateCommentList(false, i,
									dynamicListUI.dynamicList.get(i)
											.getCommentList().get(k));
							dynamicListUI.dynamicList.get(i).getCommentList()
									.remove(k);
							// Breaking right after remove stops the loop from using an index past
							// the shortened list.
							break;
						}
					}
					dynamicListUI.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_delete",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			// Only this branch checks for a null doid, and it compares from the extra's side.
			if (doid != null) {
				int count = dynamicListUI.dynamicList.size();
				for (int i = 0; i < count; i++) {
					if (doid.equals(dynamicListUI.dynamicList.get(i).getDoid())) {
						// count still holds the old size, so the break right after remove is what
						// keeps get(i) in range.
						dynamicListUI.dynamicList.remove(i);
						dynamicListUI.adapter.setDynamicList(dynamicListUI.dynamicList);
						break;
					}
				}
			}
			// The empty view is updated whether or not an entry was removed: it shows when there
			// is no adapter or the adapter has no items.
			if (dynamicListUI.adapter == null
					|| dynamicListUI.adapter.getCount() == 0) {
				dynamicListUI.showEmptyView(true);
			} else {
				dynamicListUI.showEmptyView(false);
			}
		} else if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_new",
						intent.getAction())) {
			// A new dynamic is added only when the list shows the current user's own dynamics.
			if (TextUtils.equals(dynamicListUI.user.getUid(),
					NextApplication.currentUser.getUid())) {
				Dynamic d = (Dynamic) intent.getSerializableExtra("dynamic");
				if (d != null) {
					// copyToJson is called with d itself before d goes to index 0, the top of the
					// list.
					d.copyToJson(d);
					dynamicListUI.dynamicList.add(0, d);
					dynamicListUI.adapter.setDynamicList(dynamicListUI.dynamicList);
				}
				if (dynamicListUI.adapter == null
						|| dynamicListUI.adapter.getCount() == 0) {
					dynamicListUI.showEmptyView(true);
				} else {
					dynamicListUI.showEmptyView(false);
				}
			}
		} else if (intent != null
				&& TextUtils.equals("com.lorbevex.nextapp.dynamic_mark",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					// Marking sets the favourited state on the popup and the model, and sets "fav"
					// to "1" in the cached JSON.
					dynamicListUI.popupMenu.setFavorited(true);
					dynamicListUI.dynamicList.get(i).setFav(true);
					try {
						JSONObject json = new JSONObject(dynamicListUI.dynamicList
								.get(i).getJson());
						json.put("fav", "1");
						dynamicListUI.dynamicList.get(i).setJson(json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					dynamicListUI.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null
				&& TextUtils.equals(
						"com.lorbevex.nextapp.cancel_dynamic_mark",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					// Cancelling a mark mirrors the mark branch with false and "0".
					dynamicListUI.popupMenu.setFavorited(false);
					dynamicListUI.dynamicList.get(i).setFav(false);
					try {
						JSONObject json = new JSONObject(dynamicListUI.dynamicList
								.get(i).getJson());
						json.put("fav", "0");
						dynamicListUI.dynamicList.get(i).setJson(json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					dynamicListUI.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (intent != null
				&& TextUtils.equals(
						"com.lorbevex.nextapp.cancel_dynamic_praise",
						intent.getAction())) {
			String doid = intent.getStringExtra("doid");
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (dynamicListUI.dynamicList.get(i).getDoid().equals(doid)) {
					// Clears the praise flag and takes one from the count, for example 5 to 4;
					// praisenum in the JSON then reads 4.
					dynamicListUI.dynamicList.get(i).setPraise(0);
					dynamicListUI.popupMenu.setLiked(false);
					List<UserInfo> list = dynamicListUI.dynamicList
							.get(i).getSupportList();
					dynamicListUI.dynamicList.get(i).setPraiseNum(
							dynamicListUI.dynamicList.get(i).getPraiseNum() - 1);
					try {
						JSONObject obj = new JSONObject(dynamicListUI.dynamicList
								.get(i).getJson());
						obj.put("praise", "0");
						obj.put("praisenum", dynamicListUI.dynamicList.get(i)
								.getPraiseNum() + "");
						// The JSON support_list is rebuilt from every item whose uid differs from
						// the current user's, so all of that user's entries leave the JSON.
						JSONArray supportList=obj.optJSONArray("support_list");
						JSONArray newList=new JSONArray();
						int length=supportList.length();
						for (int j = 0; j < length; j++) {
							JSONObject item=supportList.optJSONObject(j);
							if (!NextApplication.currentUser.getUid().equals(item.optString("uid"))) {
								newList.put(item);
							}
						}
						obj.put("support_list", newList);
						dynamicListUI.dynamicList.get(i).setJson(obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					int j = list.size();
					// In the model list only the first entry with the current user's uid is
					// removed, and the adapter is refreshed only when such an entry is found.
					for (int k = 0; k < j; k++) {
						if (TextUtils.equals(
								NextApplication.currentUser.getUid(),
								list.get(k).getUid())) {
							list.remove(k);
							dynamicListUI.adapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				}
			}
		} else if (intent != null
				&& "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed"
						.equals(intent.getAction())) {
			// The ids arrive as int extras defaulting to 0, so the list's string doids and discuss
			// ids are parsed with Integer.parseInt before comparing.
			int doid = intent.getIntExtra("doid", 0);
			int commentIdOld = intent.getIntExtra("commentidold", 0);
			int commentIdNew = intent.getIntExtra("commentidnew", 0);

			boolean findSuccess = false;
			int count = dynamicListUI.dynamicList.size();
			for (int i = 0; i < count; i++) {
				if (Integer.parseInt(dynamicListUI.dynamicList.get(i).getDoid()) == doid) {
					if (dynamicListUI.dynamicList.get(i).getCommentList() != null) {
						int listSize = dynamicListUI.dynamicList.get(i)
								.getCommentList().size();
						for (int j = 0; j < listSize; j++) {
							if (Integer
									.parseInt(dynamicListUI.dynamicList.get(i)
											.getCommentList().get(j).getDiscussId()) == commentIdOld) {
								CommentInfo info = dynamicListUI.dynamicList
										.get(i).getCommentList().get(j);
								// The matched comment gets the new id as a string and status 0, so
								// commentidold 12 with commentidnew 845 leaves discuss id "845".
								info.setDiscussId(new StringBuilder().append(
										commentIdNew).toString());
								info.setStatus(0);
								dynamicListUI.adapter.notifyDataSetChanged();
								findSuccess = true;
								break;
							}
						}
					}
					// The outer loop stops only after a comment is replaced; otherwise it keeps
					// checking later entries with the same doid.
					if (findSuccess) {
						break;
					}
				}
			}
		}
	}
}
