/*
 * Stores the current user's chat messages, conversation-list entries, system notices, friend
 * recommendations and feed posts (with their comments and praises) in a per-user SQLite database,
 * and maps cursor rows back into model objects. One lazily created instance opens the writable
 * database in its constructor, and close() discards it so the next getInstance() reopens. Each
 * chat message goes to the "chat" table, and most insert paths then upsert a summary row in
 * "chatevent" through saveChatMessage, which picks update or insert via hasChatEvent. The
 * conversation-list queries replace stored unread counts with figures from queryUnreadCounts,
 * which also gathers hidden stranger chats under a synthetic "system-2" key.
 */
package com.lorbevex.nextapp.contact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.dbschema.ColumnNames;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.DynamicMessage;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PostSnapshot;
import com.lorbevex.nextapp.model.UserAvatarInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message.MsgType;

/**
 * Callers reach the manager only through getInstance(), because the constructor is private. The
 * methods share one database handle and open no connection of their own.
 */
public class ChatDatabaseManager {
	/**
	 * Shared instance. It is null until the first getInstance() call and is reset to null by
	 * close(), so the next call builds a new manager for whichever user is current at that moment.
	 */
	private static ChatDatabaseManager instance;
	/**
	 * Writable handle opened once in the constructor. Every method below uses it directly and
	 * never reopens it.
	 */
	private SQLiteDatabase database;
	private ChatDbHelper helper;

	/**
	 * Loads the current user from local storage when none is in memory, because the helper's
	 * database name comes from that user's uid. For example, uid 42 gives the name "42", so each
	 * account gets its own file. getWritableDatabase may create or upgrade the file through the
	 * helper.
	 */
	private ChatDatabaseManager() {
		if (NextApplication.currentUser == null)
			NextApplication.currentUser = new UserInfo2()
					.loadFromLocal(NextApplication.appContext);
		helper = new ChatDbHelper(NextApplication.appContext,
				NextApplication.currentUser.getUid() + "");
		database = helper.getWritableDatabase();
	}

	/**
	 * Synchronized on the class, so two threads that call this at the same moment still build only
	 * one manager. After close() the field is null again and the next call opens a fresh database.
	 */
	public synchronized static ChatDatabaseManager getInstance() {
		if (instance == null)
			instance = new ChatDatabaseManager();
		return instance;
	}

	/**
	 * Clears the unread flag on every notification row at once, not only on the rows of one page.
	 */
	public void markDynamicNotifRead() {
		database.execSQL("update dynamicnotif set _unread=0");
	}

	/**
	 * Adds up the _unread column over all notifications. With each unread row flagged 1, three
	 * unread rows give 3.
	 */
	public int getDynamicNotifUnreadCount() {
		Cursor cursor = database.rawQuery(
				"select sum(_unread) from dynamicnotif", null);
		int unreadCount = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return unreadCount;
	}

	/**
	 * Appends a row without checking for an existing msg id. hasMessage looks up system type 19 in
	 * this table and column, so callers can test for duplicates before inserting.
	 */
	public void insertDynamicNotif(DynamicMessage notif) {
		ContentValues values = new ContentValues();
		values.put("_uid", notif.getUserId());
		values.put("_uname", notif.getUsername());
		values.put("_pic", notif.getUserImage());
		values.put("_gender", notif.getUserGender());
		values.put("_type", notif.getType());
		values.put("_msgtype", notif.getMsgType());
		values.put("_dynamicid", notif.getDynamicId());
		values.put("_body", notif.getDynamicContent());
		values.put("_dynamicimage", notif.getDynamicImage());
		values.put("_comment", notif.getComment());
		values.put("_time", notif.getTime());
		values.put(ColumnNames.msgIdColumn, notif.getMsgId());
		values.put("_unread", notif.getUnread());
		values.put("_data1", notif.getData1());
		database.insert("dynamicnotif", ColumnNames.idColumn, values);
	}

	/**
	 * Upserts the conversation-list row for this message's chat. canReceive() == false is passed
	 * as the hidden flag, so a message that cannot be received is matched against the hidden
	 * (stranger) row. For type 103, the preview body becomes the share content, and this also
	 * overwrites the content of the caller's message object.
	 */
	public void saveChatMessage(ChatMessage msg) {
		boolean hasChatEvent = hasChatEvent(msg, msg.getChatId(), msg.isSystem(),
				msg.getType(), !msg.canReceive());
		if (msg.getType() == 103) {
			msg.setContent(msg.getShareContent());
		}
		if (hasChatEvent)
			updateChatEvent(msg, msg.isSystem(), msg.getType());
		else
			insertChatEvent(msg);
	}

	/**
	 * Loads every comment of one post. The post id travels in the comment's type field, mirroring
	 * insertDynamicComment, which writes getType() into _dynamicid. _data1 holds the status and
	 * _data2 the photo.
	 */
	private ArrayList<DiscussReply> queryDynamicComments(int dynamicId) {
		ArrayList<DiscussReply> comments = new ArrayList<DiscussReply>();
		Cursor cursor = database
				.rawQuery(
						"select * from dynamiccomment where _dynamicid=?",
						new String[] { String.valueOf(dynamicId) });
		while (cursor.moveToNext()) {
			DiscussReply cmt = new DiscussReply();
			cmt.setDiscussId(cursor.getInt(cursor
					.getColumnIndex("_commentid")));
			cmt.setType(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			cmt.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			cmt.setReplyUsername(cursor.getString(cursor
					.getColumnIndex("_uname")));
			cmt.setReplyNote(cursor.getString(cursor
					.getColumnIndex("_note")));
			cmt.setGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			cmt.setPic(cursor.getString(cursor
					.getColumnIndex("_pic")));
			cmt.setAvatar(cursor.getString(cursor
					.getColumnIndex("_thumb")));
			cmt.setFriendLog(cursor.getInt(cursor
					.getColumnIndex("_friend_log")));
			cmt.setRelation(cursor.getString(cursor
					.getColumnIndex("_relation")));
			cmt.setDateline(cursor.getLong(cursor
					.getColumnIndex("_time")));
			cmt.setMessage(cursor.getString(cursor
					.getColumnIndex("_body")));
			cmt.setReplyJson(cursor.getString(cursor
					.getColumnIndex("_reply")));
			cmt.setStatus(cursor.getInt(cursor
					.getColumnIndex("_data1")));
			cmt.setPhoto(cursor.getString(cursor
					.getColumnIndex("_data2")));
			comments.add(cmt);
		}
		cursor.close();
		return comments;
	}

	/**
	 * Removes every comment of one post. saveDynamicContent calls it before re-saving the post's
	 * comment list, and deleteDynamicContent calls it when a post is removed.
	 */
	private void deleteDynamicCommentsByDynamicId(String dynamicId) {
		database.delete("dynamiccomment", "_dynamicid=?",
				new String[] { dynamicId });
	}

	/**
	 * Sets the favourite flag to 1 or 0 on the stored post. No row changes if the post was never
	 * saved.
	 */
	public void updateDynamicFav(int dynamicId, boolean isFav) {
		ContentValues values = new ContentValues();
		values.put("_fav", isFav ? 1 : 0);
		database.update("dynamiccontent", values, "_dynamicid=?",
				new String[] { dynamicId + "" });
	}

	/**
	 * Inserts a recommendation only when no row has the same third-party id. An empty or null
	 * third id counts as absent, so such entries are inserted every time this is called.
	 */
	public void saveFriendRecomment(FriendRecommentVo vo) {
		boolean hasRecommment = hasFriendRecomment(vo.getThirdId());
		if (!hasRecommment)
			insertFriendRecomment(vo);
	}

	/**
	 * Loads every praise of one post. As with comments, the post id travels in the snapshot's type
	 * field, matching insertDynamicPraise.
	 */
	private ArrayList<PostSnapshot> queryDynamicPraises(int dynamicId) {
		ArrayList<PostSnapshot> results = new ArrayList<PostSnapshot>();
		Cursor cursor = database
				.rawQuery(
						"select * from dynamicpraise where _dynamicid=?",
						new String[] { String.valueOf(dynamicId) });
		while (cursor.moveToNext()) {
			PostSnapshot pse = new PostSnapshot();
			pse.setType(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			pse.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			pse.setNickname(cursor.getString(cursor
					.getColumnIndex("_uname")));
			pse.setNote(cursor.getString(cursor
					.getColumnIndex("_note")));
			pse.setGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			pse.setPic(cursor.getString(cursor
					.getColumnIndex("_pic")));
			pse.setAvatar(cursor.getString(cursor
					.getColumnIndex("_thumb")));
			pse.setFriendLog(cursor.getInt(cursor
					.getColumnIndex("_friend_log")));
			pse.setRelation(cursor.getString(cursor
					.getColumnIndex("_relation")));
			pse.setDateline(cursor.getLong(cursor
					.getColumnIndex("_time")));
			results.add(pse);
		}
		cursor.close();
		return results;
	}

	/**
	 * Stores the agree flag as 1 or 0; queryFriendRecomments turns it back into a boolean by
	 * comparing with 1.
	 */
	private void insertFriendRecomment(FriendRecommentVo vo) {
		ContentValues values = new ContentValues();
		values.put(ColumnNames.msgIdColumn, vo.getMsgId());
		values.put("_thirdId", vo.getThirdId());
		values.put("_thirdname", vo.getThirdName());
		values.put("_uid", vo.getUid());
		values.put("_uname", vo.getUname());
		values.put("_pic", vo.getPic());
		values.put("_thumb", vo.getThumb());
		values.put("_time", vo.getTime());
		values.put("_type", vo.getType());
		values.put("_unread", vo.getUnread());
		values.put("_agree", vo.isAgree() ? 1 : 0);
		database.insert("friendsrecomment", ColumnNames.idColumn, values);
	}

	/**
	 * The status is written to _data1 as text. updateDynamicCommentId writes it the same way, and
	 * the readers parse it back with getInt, relying on SQLite converting numeric text.
	 */
	private void insertDynamicComment(DiscussReply cmt) {
		ContentValues values = new ContentValues();
		values.put("_dynamicid", cmt.getType());
		values.put("_commentid", cmt.getDiscussId());
		values.put("_uid", cmt.getUid());
		values.put("_uname", cmt.getReplyUsername());
		values.put("_note", cmt.getReplyNote());
		values.put("_gender", cmt.getGender());
		values.put("_pic", cmt.getPic());
		values.put("_thumb", cmt.getAvatar());
		values.put("_body", cmt.getMessage());
		values.put("_time", cmt.getDateline());
		values.put("_friend_log", cmt.getFriendLog());
		values.put("_relation", cmt.getRelation());
		values.put("_reply", cmt.getReplyJson());
		values.put("_data1", String.valueOf(cmt.getStatus()));
		values.put("_data2", cmt.getPhoto());
		database.insert("dynamiccomment", ColumnNames.idColumn, values);
	}

	/**
	 * Reached from saveDynamicPraise only after that method found no row for the same post and
	 * user. Through that path each user therefore has at most one praise row per post.
	 */
	private void insertDynamicPraise(PostSnapshot snapShot) {
		ContentValues values = new ContentValues();
		values.put("_dynamicid", snapShot.getType());
		values.put("_uid", snapShot.getUid());
		values.put("_uname", snapShot.getNickname());
		values.put("_note", snapShot.getNote());
		values.put("_gender", snapShot.getGender());
		values.put("_pic", snapShot.getPic());
		values.put("_thumb", snapShot.getAvatar());
		values.put("_time", snapShot.getDateline());
		values.put("_friend_log", snapShot.getFriendLog());
		values.put("_relation", snapShot.getRelation());
		database.insert("dynamicpraise", ColumnNames.idColumn, values);
	}

	/**
	 * Writes a complete post row. Booleans become 1 or 0, and the extension fields go to _data1
	 * through _data4 as url, type, content and thumb, the same order in which queryDynamicContents
	 * reads them back.
	 */
	private void insertDynamicContent(FeedItem snapShot) {
		ContentValues values = new ContentValues();
		values.put("_uid", snapShot.getUid());
		values.put("_uname", snapShot.getNickname());
		values.put("_note", snapShot.getNote());
		values.put("_gender", snapShot.getGender());
		values.put("_pic", snapShot.getPic());
		values.put("_thumb", snapShot.getAvatar());
		values.put("_friend_log", snapShot.getFriendLog());
		values.put("_relation", snapShot.getRelation());
		values.put("_relationid", snapShot.getRelationId());
		values.put("_dynamicid", snapShot.getDoid());
		values.put("_time", snapShot.getDateline());
		values.put("_body", snapShot.getMessage());
		values.put("_replynum", snapShot.getReplyNum());
		values.put("_praise",
				snapShot.isPraised() ? 1 : 0);
		values.put("_praisenum", snapShot.getPraiseNum());
		values.put("_fav", snapShot.isFavored() ? 1 : 0);
		values.put("_images", snapShot.getImagesJson());
		values.put("_data1", snapShot.getExtendUrl());
		values.put("_data2", snapShot.getExtendType());
		values.put("_data3", snapShot.getExtendContent());
		values.put("_data4", snapShot.getExtendThumb());
		database.insert("dynamiccontent", ColumnNames.idColumn, values);
	}

	/**
	 * Overwrites the row with this post id using the same columns as the insert, except
	 * _relationid, which keeps the value stored when the row was first inserted.
	 */
	private void updateDynamicContent(FeedItem snapShot) {
		ContentValues values = new ContentValues();
		values.put("_uid", snapShot.getUid());
		values.put("_uname", snapShot.getNickname());
		values.put("_note", snapShot.getNote());
		values.put("_gender", snapShot.getGender());
		values.put("_pic", snapShot.getPic());
		values.put("_thumb", snapShot.getAvatar());
		values.put("_friend_log", snapShot.getFriendLog());
		values.put("_relation", snapShot.getRelation());
		values.put("_dynamicid", snapShot.getDoid());
		values.put("_time", snapShot.getDateline());
		values.put("_body", snapShot.getMessage());
		values.put("_replynum", snapShot.getReplyNum());
		values.put("_praise",
				snapShot.isPraised() ? 1 : 0);
		values.put("_praisenum", snapShot.getPraiseNum());
		values.put("_fav", snapShot.isFavored() ? 1 : 0);
		values.put("_images", snapShot.getImagesJson());
		values.put("_data1", snapShot.getExtendUrl());
		values.put("_data2", snapShot.getExtendType());
		values.put("_data3", snapShot.getExtendContent());
		values.put("_data4", snapShot.getExtendThumb());
		database.update("dynamiccontent", values, "_dynamicid=?",
				new String[] { String.valueOf(snapShot.getDoid()) });
	}

	/**
	 * Clears the unread flag on every recommendation row; getFriendRecommentUnreadCount then
	 * returns 0.
	 */
	public void markFriendRecommentRead() {
		database.execSQL("update friendsrecomment set _unread=0");
	}

	/**
	 * Finds the comment by the id it currently carries (getDiscussId) within its post, then
	 * replaces that id with commentId and refreshes the status. For example, a row stored with
	 * post 12 and comment id 0 becomes comment id 345. The caller's object keeps its old id.
	 */
	public void updateDynamicCommentId(DiscussReply discussReply, int commentId) {
		ContentValues values = new ContentValues();
		values.put("_commentid", commentId);
		values.put("_data1", String.valueOf(discussReply.getStatus()));
		database.update("dynamiccomment", values,
				"_dynamicid=? and _commentid=?",
				new String[] { String.valueOf(discussReply.getType()),
						String.valueOf(discussReply.getDiscussId()) });
	}

	/**
	 * A null or empty thirdId skips the query and reports false.
	 */
	private boolean hasFriendRecomment(String thirdId) {
		boolean bHasMsg = false;
		if (!TextUtils.isEmpty(thirdId)) {
			Cursor cursor = database.rawQuery(
					"select * from friendsrecomment where _thirdId=?",
					new String[] { thirdId });
			if (cursor.moveToNext()) {
				bHasMsg = true;
			}
			cursor.close();
		}
		return bHasMsg;
	}

	/**
	 * Inserts only when no comment with the same post id and comment id exists. A repeated save of
	 * the same comment is therefore ignored and does not refresh the stored fields.
	 */
	public void saveDynamicComment(DiscussReply cmt) {
		Cursor cursor = database
				.rawQuery(
						"select _dynamicid,_commentid from dynamiccomment where _dynamicid=? and _commentid=?",
						new String[] { String.valueOf(cmt.getType()),
								String.valueOf(cmt.getDiscussId()) });
		boolean hasComment = false;
		if (cursor.moveToNext()) {
			hasComment = true;
		}
		if (!hasComment) {
			insertDynamicComment(cmt);
		}
		cursor.close();
	}

	/**
	 * Same duplicate rule as saveDynamicComment, keyed on post id and user id. A second praise by
	 * the same user on the same post is ignored.
	 */
	public void saveDynamicPraise(PostSnapshot snapShot) {
		Cursor cursor = database.rawQuery(
				"select _dynamicid,_uid from dynamicpraise where _dynamicid=? and _uid=?",
				new String[] { String.valueOf(snapShot.getType()),
						snapShot.getUid() });
		boolean hasPraise = false;
		if (cursor.moveToNext()) {
			hasPraise = true;
		}
		if (!hasPraise) {
			insertDynamicPraise(snapShot);
		}
		cursor.close();
	}

	/**
	 * Upserts the post, then replaces its comments and praises. The existing child rows for the
	 * post are deleted first, so afterwards the stored children match the snapshot's lists, and a
	 * null list leaves the post with none. The per-item saves still run their duplicate checks, so
	 * an item that appears twice in one list is stored once.
	 */
	public void saveDynamicContent(FeedItem snapShot) {
		boolean isUpdate = false;
		Cursor cursor = database.rawQuery(
				"select _dynamicid from dynamiccontent where _dynamicid=?",
				new String[] { String.valueOf(snapShot.getDoid()) });
		if (cursor.moveToNext()) {
			isUpdate = true;
		}
		if (isUpdate)
			updateDynamicContent(snapShot);
		else
			insertDynamicContent(snapShot);
		deleteDynamicCommentsByDynamicId(snapShot.getDoid() + "");
		if (snapShot.getComments() != null)
			for (int i = 0; i < snapShot.getComments().size(); i++) {
				saveDynamicComment((DiscussReply) snapShot.getComments().get(i));
			}
		deleteDynamicPraises(snapShot.getDoid() + "");
		if (snapShot.getSupports() != null)
			for (int i = 0; i < snapShot.getSupports().size(); i++) {
				saveDynamicPraise((PostSnapshot) snapShot.getSupports().get(i));
			}
		cursor.close();
	}

	/**
	 * Scans every stored comment across all posts and keeps only those whose status (_data1) reads
	 * as 1. The query itself has no filter; the selection happens in Java after each row is
	 * mapped.
	 */
	public ArrayList<DiscussReply> queryDynamicCommentsWithLike() {
		ArrayList<DiscussReply> comments = new ArrayList<DiscussReply>();
		Cursor cursor = database.rawQuery("select * from dynamiccomment", null);
		while (cursor.moveToNext()) {
			DiscussReply cmt = new DiscussReply();
			cmt.setDiscussId(cursor.getInt(cursor
					.getColumnIndex("_commentid")));
			cmt.setType(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			cmt.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			cmt.setReplyUsername(cursor.getString(cursor
					.getColumnIndex("_uname")));
			cmt.setReplyNote(cursor.getString(cursor
					.getColumnIndex("_note")));
			cmt.setGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			cmt.setPic(cursor.getString(cursor
					.getColumnIndex("_pic")));
			cmt.setAvatar(cursor.getString(cursor
					.getColumnIndex("_thumb")));
			cmt.setFriendLog(cursor.getInt(cursor
					.getColumnIndex("_friend_log")));
			cmt.setRelation(cursor.getString(cursor
					.getColumnIndex("_relation")));
			cmt.setDateline(cursor.getLong(cursor
					.getColumnIndex("_time")));
			cmt.setMessage(cursor.getString(cursor
					.getColumnIndex("_body")));
			cmt.setReplyJson(cursor.getString(cursor
					.getColumnIndex("_reply")));
			cmt.setStatus(cursor.getInt(cursor
					.getColumnIndex("_data1")));
			cmt.setPhoto(cursor.getString(cursor
					.getColumnIndex("_data2")));
			if (cmt.getStatus() == 1)
				comments.add(cmt);
		}
		cursor.close();
		return comments;
	}

	/**
	 * Matches the row by chat id, type and timestamp, not by message id, so the message's type and
	 * time must equal the stored values. Two messages of the same type and time in one chat are
	 * both rewritten. _cover is overwritten only for type 7.
	 */
	public void updateChatMessage(ChatMessage msg, String chatId) {
		ContentValues values = new ContentValues();
		values.put("_uname", msg.getUserName());
		values.put("_uid", msg.getUid());
		values.put("_pic", msg.getAvatarUrl());
		values.put("_gender", msg.getGender());
		values.put("_type", msg.getType());
		values.put("_body", msg.getContent());
		values.put("_time", msg.getTime());
		values.put("_send", msg.getSendStatus());
		values.put("_localurl", msg.getLocalPath());
		values.put("_data1", msg.getMsgId());
		values.put("_data2", msg.getInviteAnswer());
		if (msg.getType() == 7) {
			values.put("_cover", msg.getCover());
		}
		database.update("chat", values, "_chatid=? and _type=? and _time=? ",
				new String[] { chatId,
				String.valueOf(msg.getType()), String.valueOf(msg.getTime()) });
	}

	/**
	 * Stores the message, decides whether it shows a time header, then swaps in the chat's display
	 * name and image before upserting the conversation-list row. The order matters: the chat row
	 * keeps the sender's own name and avatar, while the chatevent row gets chatName and chatImage.
	 * The caller's object ends up carrying the chat's name and image.
	 */
	public void insertChatMessage(ChatMessage msg, String chatId,
			String chatName, String chatImage) {
		msg.setChatId(chatId);
		ContentValues values = new ContentValues();
		values.put("_uname", msg.getUserName());
		values.put("_uid", msg.getUid());
		values.put("_pic", msg.getAvatarUrl());
		values.put("_gender", msg.getGender());
		values.put("_type", msg.getType());
		values.put("_body", msg.getContent());
		values.put("_time", msg.getTime());
		values.put("_chatid", chatId);
		values.put("_unread", msg.getUnreadCount());
		values.put("_send", msg.getSendStatus());
		values.put("_groupimage", msg.getGroupImage());
		values.put("_object", msg.getObject());
		values.put("_cover", msg.getCover());
		values.put("_second", msg.getSecond());
		values.put("_lon", msg.getLon());
		values.put("_lat", msg.getLat());
		values.put("_thirdname", msg.getThirdName());
		values.put("_thirdImage", msg.getThirdImage());
		values.put("_thirdId", msg.getThirdId());
		values.put("_shopAddress", msg.getShopAddress());
		values.put("_cardSign", msg.getCardSign());
		values.put("_localurl", msg.getLocalPath());
		values.put("_data1", msg.getMsgId());
		values.put("_data2", msg.getInviteAnswer());
		values.put("_data3", msg.getData3());
		values.put("_data4", msg.getRelation());
		values.put("_data5", msg.getData5());
		values.put("_data7", msg.isFavChat() ? 1 : 0);
		values.put("_data8", msg.getData8());
		values.put("_data9", msg.getShareContent());
		values.put("_data10", msg.getUrl());
		// Computed before the insert because the flag is part of the new row. The message object
		// gets the same value, so callers can read it without querying.
		boolean showTime = shouldShowChatTime(chatId, msg.getTime());
		values.put("_showtime", showTime ? 1 : 0);
		msg.setShowTime(showTime);
		database.insert("chat", ColumnNames.idColumn, values);
		msg.setUserName(chatName);
		msg.setAvatarUrl(chatImage);
		saveChatMessage(msg);
	}

	/**
	 * Same row as insertChatMessage, but isShow decides whether the conversation list is touched.
	 * With false, only the chat row is written and the message object keeps its own name and
	 * avatar.
	 */
	public void insertChatMessageWithFlag(ChatMessage msg,
			String chatId, String chatName, String chatImage, boolean isShow) {
		msg.setChatId(chatId);
		ContentValues values = new ContentValues();
		values.put("_uname", msg.getUserName());
		values.put("_uid", msg.getUid());
		values.put("_pic", msg.getAvatarUrl());
		values.put("_gender", msg.getGender());
		values.put("_type", msg.getType());
		values.put("_body", msg.getContent());
		values.put("_time", msg.getTime());
		values.put("_chatid", chatId);
		values.put("_unread", msg.getUnreadCount());
		values.put("_send", msg.getSendStatus());
		values.put("_groupimage", msg.getGroupImage());
		values.put("_object", msg.getObject());
		values.put("_cover", msg.getCover());
		values.put("_second", msg.getSecond());
		values.put("_lon", msg.getLon());
		values.put("_lat", msg.getLat());
		values.put("_thirdname", msg.getThirdName());
		values.put("_thirdImage", msg.getThirdImage());
		values.put("_thirdId", msg.getThirdId());
		values.put("_shopAddress", msg.getShopAddress());
		values.put("_cardSign", msg.getCardSign());
		values.put("_localurl", msg.getLocalPath());
		values.put("_data1", msg.getMsgId());
		values.put("_data2", msg.getInviteAnswer());
		values.put("_data3", msg.getData3());
		values.put("_data4", msg.getRelation());
		values.put("_data5", msg.getData5());
		values.put("_data7", msg.isFavChat() ? 1 : 0);
		values.put("_data8", msg.getData8());
		values.put("_data9", msg.getShareContent());
		values.put("_data10", msg.getUrl());
		boolean showTime = shouldShowChatTime(chatId, msg.getTime());
		values.put("_showtime", showTime ? 1 : 0);
		msg.setShowTime(showTime);
		database.insert("chat", ColumnNames.idColumn, values);
		if (isShow) {
			msg.setUserName(chatName);
			msg.setAvatarUrl(chatImage);
			saveChatMessage(msg);
		}
	}

	/**
	 * Rewrites the conversation-list row for the event's chat id. Name and avatar are replaced
	 * only when non-empty, so an event without them keeps the stored ones. Every other listed
	 * column is written unconditionally, including unread count and gender.
	 */
	public void updateChatEvent(ChatMessage event, boolean isSystem, int type) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(event.getUserName()))
			values.put("_uname", event.getUserName());
		if (!TextUtils.isEmpty(event.getAvatarUrl()))
			values.put("_pic", event.getAvatarUrl());
		values.put("_gender", event.getGender());
		values.put("_type", event.getType());
		values.put("_body", event.getContent());
		values.put("_createname", event.getSenderName());
		values.put("_time", event.getTime());
		values.put("_unread", event.getUnreadCount());
		// The hidden flag is taken again from canReceive(), which keeps an updated row in the same
		// visible or hidden state that hasChatEvent assumed when it chose this update.
		values.put("_hidden", !event.canReceive() ? 1 : 0);
		values.put("_data1", event.getMsgId());
		// Fields map to shifted columns here: extra data goes to _data2, the modify count to _data3
		// and getData4 to _data5. The query methods read them back the same way, so change both
		// sides together.
		values.put("_data2", event.getExtraData());
		values.put("_data3", event.getModifyCount());
		values.put("_data5", event.getData4());
		values.put("_data6", event.isMasked() ? 1 : 0);
		values.put("_data7", event.isFavChat() ? 1 : 0);
		// This path only ever raises _data8 to 1. clearChatEventData8 is the method that lowers it
		// again.
		if (event.isData8Flag())
			values.put("_data8", 1);
		values.put("_remove", event.isRemove() ? 1 : 0);
		values.put("_kick", event.isKick() ? 1 : 0);
		values.put("_groupimage", event.getGroupImage());
		values.put("_object", event.getObject());
		// A normal event matches only the non-system row with the same favourite flag, so a
		// favourite row and a normal row for one chat stay separate. For example, a favourite
		// event for chat "u7" selects "_chatid=? and _system=0 and _data7=1". A system event
		// instead matches the single visible system row of its chat, whatever its favourite flag.
		String selection = "_chatid=? and _system=0 and _data7"
				+ (event.isFavChat() ? "=1" : "=0");
		if (isSystem) {
			selection = "_chatid=? and _system=1 and _hidden=0";
		}
		String[] selectionArgs = { String.valueOf(event.getChatId()) };
		database.update("chatevent", values, selection, selectionArgs);
	}

	/**
	 * Closes the database and the helper and prints any failure. The finally block always clears
	 * the singleton, so the next getInstance() builds a new manager even when closing threw.
	 */
	public void close() {
		try {
			if (database != null)
				database.close();
			if (helper != null)
				helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			instance = null;
		}
	}

	/**
	 * Pages newest first using SQLite's "limit offset,count" form. The second argument is a row
	 * count, not an end index, so (20, 20) returns rows 21 to 40 of the sorted list.
	 */
	public List queryDynamicNotifs(int start, int end) {
		List results = new ArrayList();
		String sql = "select * from dynamicnotif order by _time desc limit "
				+ start + "," + end;
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DynamicMessage vo = new DynamicMessage();
			vo.setUserId(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setUsername(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setUserImage(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setMsgType(cursor.getInt(cursor
					.getColumnIndex("_msgtype")));
			vo.setDynamicId(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			vo.setDynamicContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setComment(cursor.getString(cursor
					.getColumnIndex("_comment")));
			vo.setDynamicImage(cursor.getString(cursor
					.getColumnIndex("_dynamicimage")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex(ColumnNames.msgIdColumn)));
			vo.setUnread(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setData1(cursor.getString(cursor
					.getColumnIndex("_data1")));
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/**
	 * Returns one page of non-favourite messages from oldest to newest. The inner query skips the
	 * newest `start` rows (by row id, descending) and takes `count`, and the outer query sorts
	 * that slice ascending. With ids 1 to 50, start 0 and count 20 select 50 down to 31 and return
	 * them as 31 to 50; start 20 returns 11 to 30.
	 */
	public List queryChatPage(String chatId, int start,
			int count) {
		String innerSql = "select * from chat where _chatid=? and _data7!=1 order by "
				+ ColumnNames.idColumn
				+ " desc "
				+ " limit "
				+ start
				+ "," + count;
		String sql = "select * from (" + innerSql + ") order by "
				+ ColumnNames.idColumn;
		Cursor cursor = database.rawQuery(sql, new String[] { chatId });
		List result = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage msg = new ChatMessage();
			msg.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			msg.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			msg.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			msg.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			msg.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			msg.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			msg.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			msg.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			// A friend note saved in preferences, under "friend_note" plus the current uid and
			// keyed by the sender's uid, replaces the stored sender name on that row.
			if (!TextUtils.isEmpty(msg.getUid())) {
				String unname = PrefsHelper.getString(
						NextApplication.appContext,
						"friend_note" + NextApplication.currentUser.getUid(),
						msg.getUid());
				if (!TextUtils.isEmpty(unname)) {
					msg.setUserName(unname);
				}
			}
			msg.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			msg.setSendStatus(cursor.getInt(cursor
					.getColumnIndex("_send")));
			msg.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			msg.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			msg.setCover(cursor.getString(cursor
					.getColumnIndex("_cover")));
			msg.setSecond(cursor.getString(cursor
					.getColumnIndex("_second")));
			msg.setLon(cursor.getString(cursor
					.getColumnIndex("_lon")));
			msg.setLat(cursor.getString(cursor
					.getColumnIndex("_lat")));
			msg.setThirdName(cursor.getString(cursor
					.getColumnIndex("_thirdname")));
			msg.setThirdImage(cursor.getString(cursor
					.getColumnIndex("_thirdImage")));
			msg.setThirdId(cursor.getString(cursor
					.getColumnIndex("_thirdId")));
			msg.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			msg.setCardSign(cursor.getString(cursor
					.getColumnIndex("_cardSign")));
			msg.setLocalPath(cursor.getString(cursor
					.getColumnIndex("_localurl")));
			msg.setShowTime(cursor.getInt(cursor
					.getColumnIndex("_showtime")) == 1);
			msg.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			msg.setInviteAnswer(cursor.getString(cursor
					.getColumnIndex("_data2")));
			msg.setData3(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			msg.setData4(cursor.getInt(cursor
					.getColumnIndex("_data4")));
			msg.setData5(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			msg.setData8(cursor.getString(cursor
					.getColumnIndex("_data8")));
			msg.setShareContent(cursor.getString(cursor
					.getColumnIndex("_data9")));
			msg.setUrl(cursor.getString(cursor
					.getColumnIndex("_data10")));
			result.add(msg);
		}
		cursor.close();
		return result;
	}

	public void refreshLastChatEvent(String chatId,
			ChatMessage event) {
		// Rebuilds a chat's conversation-list row from its newest message in the same favourite
		// group as the event. Only body, time, type, uid, chat id, local path and show-time are
		// copied; the other fields keep a new ChatMessage's defaults, and updateChatEvent writes
		// those too. If the chat has no messages left, the event itself is written with an empty
		// body, so the entry stays with no preview.
		String innerSql = "select * from chat where _chatid=? and _data7"
				+ (event.isFavChat() ? "=1 " : "=0 ") + " order by "
				+ ColumnNames.idColumn + " desc " + " limit " + 0 + "," + 1;
		String sql = "select * from (" + innerSql + ") order by "
				+ ColumnNames.idColumn;
		Cursor cursor = database.rawQuery(sql, new String[] { chatId });
		ChatMessage msg = null;
		if (cursor.moveToNext()) {
			msg = new ChatMessage();
			msg.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			msg.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			msg.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			msg.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			msg.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			msg.setLocalPath(cursor.getString(cursor
					.getColumnIndex("_localurl")));
			msg.setShowTime(cursor.getInt(cursor
					.getColumnIndex("_showtime")) == 1);
			msg.setFavChat(event.isFavChat());
		} else {
			event.setContent("");
			msg = event;
		}
		updateChatEvent(msg, false, msg.getType());
		cursor.close();
	}

	/**
	 * Changes only the non-system rows of the chat. An empty gender or chat id makes the call do
	 * nothing.
	 */
	@Deprecated
	public void updateChatEventGender(String chatId, String gender) {
		if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(chatId)) {
			ContentValues values = new ContentValues();
			values.put("_gender", gender);
			database.update("chatevent", values, "_chatid=? and _system=0 ",
					new String[] { chatId });
		}
	}

	/**
	 * Writes the mask flag to every chatevent row of the chat, including system and hidden rows.
	 * It then mirrors the flag into preferences under "is_mask_msg" plus uid, "_" and chatId. A
	 * preferences failure is printed and the database change is kept.
	 */
	public void setChatMasked(String chatId, boolean isMask) {
		ContentValues values = new ContentValues();
		values.put("_data6", isMask ? 1 : 0);
		database.update("chatevent", values, "_chatid=?",
				new String[] { chatId });
		try {
			PrefsHelper.putBoolean(NextApplication.appContext, "userinfo",
					"is_mask_msg" + NextApplication.currentUser.getUid()
							+ "_" + chatId, isMask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches system rows by the other user's uid and the message type, so every matching request
	 * from that user is answered at once.
	 */
	public void updateChatEventAgree(String uid, boolean agree, int msgType) {
		ContentValues values = new ContentValues();
		values.put("_agree", agree ? 1 : 0);
		database.update("chatevent", values,
				"_uid=? and _system=1 and _type=?", new String[] { uid,
				String.valueOf(msgType) });
	}

	/**
	 * Matches on the exact _time value across all chatevent rows, system or not. Two events stored
	 * with the same time are both changed.
	 */
	public void updateChatEventAgreeByTime(boolean agree, long time) {
		ContentValues values = new ContentValues();
		values.put("_agree", agree ? 1 : 0);
		database.update("chatevent", values, "_time=?",
				new String[] { String.valueOf(time) });
	}

	/**
	 * The value passed as chatId is matched against _data1, the column where message ids are
	 * stored. The cover flag becomes 1 or 0. An empty value only logs an error and writes nothing.
	 */
	public void setChatCover(boolean isRead, String chatId) {
		if (TextUtils.isEmpty(chatId))
			Logger.error("ChatMsgDataBases", "msgId is empty");
		else {
			ContentValues values = new ContentValues();
			values.put("_cover", isRead ? 1 : 0);
			database.update("chat", values, "_data1=?",
					new String[] { String.valueOf(chatId) });
		}
	}

	/**
	 * Same as setChatCover, applied to the chatevent rows whose _data1 matches.
	 */
	public void setChatEventCover(boolean isRead, String chatId) {
		if (TextUtils.isEmpty(chatId))
			Logger.error("ChatMsgDataBases", "msgId is empty");
		else {
			ContentValues values = new ContentValues();
			values.put("_cover", isRead ? 1 : 0);
			database.update("chatevent", values, "_data1=?",
					new String[] { String.valueOf(chatId) });
		}
	}

	/**
	 * Resets the flag that insertChatEvent and updateChatEvent only ever set to 1. The "_data8!=0"
	 * filter limits the write to rows that actually need it.
	 */
	public void clearChatEventData8(String chatId) {
		database.execSQL("update chatevent set _data8=0 where _chatid=?  and _data8!=0",
				new String[] { chatId });
	}

	/**
	 * Checks for the chatevent row that saveChatMessage should update. Not system and not hidden:
	 * the non-system row with the same favourite flag. Not system but hidden: any non-system row.
	 * System and visible: the visible system row. System and hidden: no query runs and false is
	 * returned, so such events are always inserted as new rows.
	 */
	public boolean hasChatEvent(ChatMessage msg, String chatId,
			boolean isSystem, int type, boolean isHidden) {
		String selection = "_chatid=?";
		boolean hasEvent = false;
		if (!isSystem || !isHidden) {
			selection += (" and _system=0 and _data7="
					+ (msg.isFavChat() ? 1 : 0));
			if (!isSystem && isHidden) {
				selection = "_chatid=? and _system=0";
			}
			if (isSystem && !isHidden) {
				selection = "_chatid=? and _hidden=0 and _system=1";
			}
			String selectionArgs[] = { String.valueOf(chatId) };
			Cursor cursor = database.rawQuery(
					"select _chatid from chatevent where " + selection,
					selectionArgs);
			if (cursor.moveToNext())
				hasEvent = true;
			cursor.close();
		}
		return hasEvent;
	}

	/**
	 * Deletes one comment, then lowers the post's reply count through changeDynamicReplyNum. The
	 * count change runs whether or not a comment row was removed, and it is floored at 0.
	 */
	public void deleteDynamicComment(String dynamicId, String commentId) {
		database.delete("dynamiccomment", "_dynamicid=? and _commentid=?",
				new String[] { dynamicId, commentId });
		changeDynamicReplyNum(dynamicId, false);
	}

	/**
	 * Shows a time header unless this chat's latest message that already showed one lies within 3
	 * * 60 = 180 units of msgTime, in the unit _time is stored in. For example, a last header at
	 * 1000 and msgTime 1150 gives a diff of 150, so no header; msgTime 1181 gives 181, so a
	 * header. An empty chat id always returns true.
	 */
	public boolean shouldShowChatTime(String chatId, long msgTime) {
		boolean shouldShow = true;
		if (!TextUtils.isEmpty(chatId)) {
			Cursor cursor = database.rawQuery(
					"select max(_time) from chat where _chatid=? and _showtime=1",
					new String[] { chatId });
			if (cursor.moveToNext()) {
				long preMsgTime = cursor.getLong(0);
				long diff = msgTime - preMsgTime;
				if (diff <= 3 * 60)
					shouldShow = false;
			}
			cursor.close();
		}
		return shouldShow;
	}

	/**
	 * Checks whether a message id is already stored. Normal, group and super-group chat messages,
	 * and system types 12 to 18, 108, 109 and 1000, are looked up in chat._data1. System type 19
	 * is looked up in dynamicnotif's msg-id column, and any other system type in chatevent._data1.
	 * Any other MsgType, an empty id or a null type returns false without a query.
	 */
	public boolean hasMessage(String msgId, MsgType msgType,
			int type) {
		boolean hasMsgId = false;
		if (!TextUtils.isEmpty(msgId) && msgType != null) {
			String column;
			String table;
			if (MsgType.normalchat.equals(msgType)
					|| MsgType.groupchat.equals(msgType)
					|| MsgType.super_groupchat.equals(msgType)) {
				table = "chat";
				column = "_data1";
			} else if (MsgType.system.equals(msgType)) {
				if (type > 11 && type < 19) {
					table = "chat";
					column = "_data1";
				} else if (type == 19) {
					table = "dynamicnotif";
					column = ColumnNames.msgIdColumn;
				} else if (type == 108 || type == 109 || type == 1000) {
					column = "_data1";
					table = "chat";
				} else {
					column = "_data1";
					table = "chatevent";
				}
			} else {
				return hasMsgId;
			}
			String sql = "select " + ColumnNames.idColumn + " from " + table
					+ " where " + column + "=?";
			Cursor cursor = database.rawQuery(sql, new String[] { msgId });
			if (cursor.moveToNext())
				hasMsgId = true;
			cursor.close();
		}
		return hasMsgId;
	}

	/**
	 * Must be paired with endTransaction, which marks the transaction successful before ending it,
	 * so everything done in between is committed. This class offers no rollback call.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Pages posts newest first with the same offset,count form as queryDynamicNotifs. Each post
	 * triggers two more queries, for its comments and its praises, so a page of 20 posts costs 41
	 * queries.
	 */
	public List queryDynamicContents(int start, int end) {
		List results = new ArrayList();
		String sql = "select * from dynamiccontent order by _time desc  limit "
				+ start + "," + end;
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FeedItem vo = new FeedItem();
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setNickname(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setNote(cursor.getString(cursor
					.getColumnIndex("_note")));
			vo.setGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			vo.setPic(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setAvatar(cursor.getString(cursor
					.getColumnIndex("_thumb")));
			vo.setFriendLog(cursor.getInt(cursor
					.getColumnIndex("_friend_log")));
			vo.setRelation(cursor.getString(cursor
					.getColumnIndex("_relation")));
			vo.setRelationId(cursor.getString(cursor
					.getColumnIndex("_relationid")));
			vo.setDoid(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			vo.setDateline(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setMessage(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setReplyNum(cursor.getInt(cursor
					.getColumnIndex("_replynum")));
			vo.setPraised(cursor
					.getInt(cursor
							.getColumnIndex("_praise")) == 1);
			vo.setPraiseNum(cursor
					.getInt(cursor
							.getColumnIndex("_praisenum")));
			vo.setFavored(cursor.getInt(cursor
					.getColumnIndex("_fav")) == 1);
			vo.setImagesJson(cursor.getString(cursor
					.getColumnIndex("_images")));
			vo.setComments(queryDynamicComments(vo.getDoid()));
			vo.setSupports(queryDynamicPraises(vo.getDoid()));
			vo.setExtendUrl(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtendType(cursor.getInt(cursor
					.getColumnIndex("_data2")));
			vo.setExtendContent(cursor.getString(cursor
					.getColumnIndex("_data3")));
			vo.setExtendThumb(cursor.getString(cursor
					.getColumnIndex("_data4")));
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/**
	 * Favourite-only counterpart of queryChatPage, with the same newest-slice-then-ascending
	 * order; start 0 and count 20 over favourite ids 1 to 30 return 11 to 30. Unlike
	 * queryChatPage, it reads the favourite flag, applies no friend-note name, and does not read
	 * _data8, _data9 or _data10.
	 */
	public List queryFavChatPage(String chatId,
			int start, int count) {
		String innerSql = "select * from chat where _chatid=? and _data7=1 order by "
				+ ColumnNames.idColumn
				+ " desc "
				+ " limit "
				+ start
				+ "," + count;
		String sql = "select * from (" + innerSql + ") order by "
				+ ColumnNames.idColumn;
		Cursor cursor = database.rawQuery(sql, new String[] { chatId });
		List result = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage msg = new ChatMessage();
			msg.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			msg.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			msg.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			msg.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			msg.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			msg.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			msg.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			msg.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			msg.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			msg.setSendStatus(cursor.getInt(cursor
					.getColumnIndex("_send")));
			msg.setCover(cursor.getString(cursor
					.getColumnIndex("_cover")));
			msg.setSecond(cursor.getString(cursor
					.getColumnIndex("_second")));
			msg.setLon(cursor.getString(cursor
					.getColumnIndex("_lon")));
			msg.setLat(cursor.getString(cursor
					.getColumnIndex("_lat")));
			msg.setThirdName(cursor.getString(cursor
					.getColumnIndex("_thirdname")));
			msg.setThirdImage(cursor.getString(cursor
					.getColumnIndex("_thirdImage")));
			msg.setThirdId(cursor.getString(cursor
					.getColumnIndex("_thirdId")));
			msg.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			msg.setCardSign(cursor.getString(cursor
					.getColumnIndex("_cardSign")));
			msg.setLocalPath(cursor.getString(cursor
					.getColumnIndex("_localurl")));
			msg.setShowTime(cursor.getInt(cursor
					.getColumnIndex("_showtime")) == 1);
			msg.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			msg.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			msg.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			msg.setInviteAnswer(cursor.getString(cursor
					.getColumnIndex("_data2")));
			msg.setData3(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			msg.setData4(cursor.getInt(cursor
					.getColumnIndex("_data4")));
			msg.setData5(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			msg.setFavChat(cursor.getInt(cursor
					.getColumnIndex("_data7")) == 1);
			result.add(msg);
		}
		cursor.close();
		return result;
	}

	/**
	 * Moves everything out of the favourite group in both tables. Afterwards, former favourite
	 * messages appear in queryChatPage and their events match the non-favourite selections.
	 */
	public void clearChatEventFavFlags() {
		ContentValues value = new ContentValues();
		value.put("_data7", 0);
		database.update("chatevent", value, null, null);

		ContentValues values = new ContentValues();
		values.put("_data7", 0);
		database.update("chat", values, null, null);
	}

	/**
	 * Creates a conversation-list row. Unlike updateChatEvent, it also stores the system flag, the
	 * creator and invite fields and _data4 (modify type), and it writes name and avatar even when
	 * they are empty. _data8 is written only when the flag is set and is otherwise left unset.
	 */
	public void insertChatEvent(ChatMessage msg) {
		ContentValues values = new ContentValues();
		values.put("_uname", msg.getUserName());
		values.put("_uid", msg.getUid());
		values.put("_pic", msg.getAvatarUrl());
		values.put("_gender", msg.getGender());
		values.put("_type", msg.getType());
		values.put("_body", msg.getContent());
		values.put("_time", msg.getTime());
		values.put("_chatid", msg.getChatId());
		values.put("_unread", msg.getUnreadCount());
		values.put("_system", msg.isSystem() ? 1 : 0);
		values.put("_hidden", !msg.canReceive() ? 1 : 0);
		values.put("_groupimage", msg.getGroupImage());
		values.put("_object", msg.getObject());
		values.put("_createid", msg.getSenderUid());
		values.put("_createname", msg.getSenderName());
		values.put("_createimage", msg.getCreateImage());
		values.put("_createage", msg.getCreateAge());
		values.put("_creategender", msg.getCreateGender());
		values.put("_creategsign", msg.getCreateGsign());
		values.put("_shopAddress", msg.getShopAddress());
		values.put("_sort", msg.getSort());
		values.put("_guest", msg.getGuest());
		values.put("_invitemsg", msg.getInviteMsg());
		values.put("_createtime", msg.getCreateTime());
		values.put("_inviteId", msg.getInviteId());
		values.put("_data1", msg.getMsgId());
		values.put("_data2", msg.getExtraData());
		values.put("_data3", msg.getModifyCount());
		values.put("_data4", msg.getModifyType());
		values.put("_data5", msg.getData4());
		values.put("_data6", msg.isMasked() ? 1 : 0);
		values.put("_data7", msg.isFavChat() ? 1 : 0);

		if (msg.isData8Flag()) {
			values.put("_data8", 1);
		}

		database.insert("chatevent", ColumnNames.idColumn, values);
	}

	/**
	 * Deletes every post row but leaves the dynamiccomment and dynamicpraise rows in place.
	 * deleteDynamicContent removes all three for a single post.
	 */
	public void clearDynamicContents() {
		database.delete("dynamiccontent", null, null);
	}

	/**
	 * Variant of insertChatMessage in which the caller sets the time-header flag instead of
	 * shouldShowChatTime computing it. The conversation-list row is always upserted afterwards
	 * with the chat's name and image.
	 */
	public void insertChatMessageShown(ChatMessage msg, String chatId,
			String chatName, String chatImage, boolean isShow) {
		msg.setChatId(chatId);
		ContentValues values = new ContentValues();
		values.put("_uname", msg.getUserName());
		values.put("_uid", msg.getUid());
		values.put("_pic", msg.getAvatarUrl());
		values.put("_gender", msg.getGender());
		values.put("_type", msg.getType());
		values.put("_body", msg.getContent());
		values.put("_time", msg.getTime());
		values.put("_chatid", chatId);
		values.put("_unread", msg.getUnreadCount());
		values.put("_send", msg.getSendStatus());
		values.put("_groupimage", msg.getGroupImage());
		values.put("_object", msg.getObject());
		values.put("_cover", msg.getCover());
		values.put("_second", msg.getSecond());
		values.put("_lon", msg.getLon());
		values.put("_lat", msg.getLat());
		values.put("_thirdname", msg.getThirdName());
		values.put("_thirdImage", msg.getThirdImage());
		values.put("_thirdId", msg.getThirdId());
		values.put("_shopAddress", msg.getShopAddress());
		values.put("_cardSign", msg.getCardSign());
		values.put("_localurl", msg.getLocalPath());
		values.put("_showtime", isShow ? 1 : 0);
		values.put("_data1", msg.getMsgId());
		values.put("_data2", msg.getInviteAnswer());
		values.put("_data3", msg.getData3());
		values.put("_data4", msg.getRelation());
		values.put("_data5", msg.getData5());
		values.put("_data7", msg.isFavChat() ? 1 : 0);
		values.put("_data8", msg.getData8());
		values.put("_data9", msg.getShareContent());
		values.put("_data10", msg.getUrl());
		msg.setShowTime(isShow);
		database.insert("chat", ColumnNames.idColumn, values);
		msg.setUserName(chatName);
		msg.setAvatarUrl(chatImage);
		saveChatMessage(msg);
	}

	/**
	 * Removes the hidden invite row with this invite id and time, then refreshes the visible
	 * system summary. If another hidden invite of types 3 to 11 remains, the newest one is written
	 * over the visible system row of its chat. Otherwise the visible row with the same invite id
	 * and time is deleted. Type 21, which queryInviteEvents lists, is not considered when choosing
	 * the replacement.
	 */
	public void deleteInviteEvent(String inviteId, long timestamp) {
		database.delete("chatevent", "_inviteId=? and _time=? and _hidden=1",
				new String[] { inviteId, String.valueOf(timestamp) });
		ChatMessage message = queryLatestInviteEvent();
		if (message != null)
			updateChatEvent(message, true, 0);
		else
			database.delete(
					"chatevent",
					"_inviteId=? and _time=? and _hidden=0",
					new String[] { inviteId, String.valueOf(timestamp) });
	}

	/**
	 * Removes one user's praise of one post. The post's counter and praise flag are changed
	 * separately, through changeDynamicPraiseNum.
	 */
	public void deleteDynamicPraise(String dynamicId, String uid) {
		database.delete("dynamicpraise", "_dynamicid=? and _uid=?",
				new String[] { dynamicId, uid });
	}

	/**
	 * Sets the post's own praise flag to 1 or 0 without touching _praisenum.
	 */
	public void updateDynamicPraiseFlag(String dynamicId, boolean isPraise) {
		ContentValues values = new ContentValues();
		values.put("_praise", isPraise ? 1 : 0);
		database.update("dynamiccontent", values, "_dynamicid=?",
				new String[] { dynamicId });
	}

	/**
	 * Commits unconditionally, because the transaction is marked successful right before it ends.
	 */
	public void endTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The user is now a friend of uid (system message type 1): a stranger chat with uid moves out
	 * of "system-2" back into the conversation list.
	 */
	public void refreshContact(String uid) {
		// An empty uid is ignored and nothing is written.
		if (TextUtils.isEmpty(uid))
			return;
		ContentValues values = new ContentValues();
		values.put("_hidden", 0);
		int moved = database.update("chatevent", values, "_chatid=? and _system=0 and _hidden=1",
				new String[] { uid });
		// update returns the number of rows it changed. With 0, no chat left the hidden group, so
		// the "system-2" entry is left as it was.
		if (moved > 0)
			refreshSystemTwoEvent();
	}

	/**
	 * Zeroes the unread counts on this chat's messages. The conversation lists take their counts
	 * from these rows through queryUnreadCounts, not from chatevent._unread.
	 */
	public void markChatRead(String chatId) {
		database.execSQL("update chat set _unread=0 where _chatid=?  and _unread!=0",
				new String[] { chatId });
	}

	/**
	 * Clears unread only on the chat's favourite messages, the rows that queryFavUnreadCounts
	 * sums.
	 */
	public void markFavChatRead(String chatId) {
		database.execSQL("update chat set _unread=0 where _chatid=? and _data7=1",
				new String[] { chatId });
	}

	/**
	 * Zeroes the stored unread count on every chatevent row of the chat, whether system, hidden or
	 * favourite.
	 */
	public void markChatEventRead(String chatId) {
		database.execSQL("update chatevent set _unread=0 where _chatid=?",
				new String[] { chatId });
	}

	/**
	 * Reads the current count and writes it back plus or minus one, floored at 0. For example, a
	 * count of 0 with plus=false gives -1, which is clamped to 0. If the post is not stored,
	 * replyNum stays 1, but the update matches no row, so nothing is written.
	 */
	public void changeDynamicReplyNum(String dynamicId, boolean plus) {
		Cursor cursor = database
				.rawQuery(
						"select _replynum from dynamiccontent where _dynamicid=?",
						new String[] { dynamicId });
		int replyNum = 1;
		if (cursor.moveToNext()) {
			if (!plus)
				replyNum = cursor.getInt(0) - 1;
			else
				replyNum = cursor.getInt(0) + 1;
		}
		cursor.close();
		if (replyNum < 0)
			replyNum = 0;
		ContentValues values = new ContentValues();
		values.put("_replynum", replyNum);
		database.update("dynamiccontent", values, "_dynamicid=?",
				new String[] { dynamicId });
	}

	/**
	 * Builds the main conversation list: visible rows, newest first. "_data7 is not 1" excludes
	 * favourites but keeps rows whose flag is NULL. A row's name can be replaced by a friend note
	 * keyed by its chat id, and group chats get member avatars parsed from _pic.
	 */
	public List queryChatEvents() {
		String sql = "select * from chatevent where _hidden=0 and _data7 is not 1 order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));

			if (!TextUtils.isEmpty(vo.getChatId())) {
				String unname = PrefsHelper.getString(
						NextApplication.appContext, "friend_note"
								+ NextApplication.currentUser.getUid(),
						vo.getChatId());
				if (!TextUtils.isEmpty(unname)) {
					vo.setUserName(unname);
				}
			}

			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			vo.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setModifyCount(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			vo.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			vo.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
			vo.setData8Flag(cursor.getInt(cursor
					.getColumnIndex("_data8")) == 1);
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			vo.setSenderName(cursor.getString(cursor
					.getColumnIndex("_createname")));
			// Group chats keep their members in _pic as "uid___gender" entries separated by "#".
			// For example, "11___1#12___2" yields uid 11 with gender 1 and uid 12 with gender 2. A
			// missing or non-numeric gender falls back to 2, and a missing first part to an empty
			// uid. Ids starting with "superGroup" do not take this branch.
			if (vo.getChatId().startsWith("group")) {
				vo.setGroup(true);
				try {
					List<UserAvatarInfo> memberAvatars = new ArrayList<UserAvatarInfo>();
					String[] userinfos = vo.getAvatarUrl().split("#");
					for (int i = 0; i < userinfos.length; i++) {
						UserAvatarInfo userAvatarInfo = new UserAvatarInfo();
						String[] userinfo = userinfos[i].split("___");
						int gender = 2;
						try {
							gender = Integer.parseInt(userinfo[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String uid = "";
						try {
							uid = userinfo[0];
						} catch (Exception e) {
							e.printStackTrace();
						}
						userAvatarInfo.setGender(gender);
						userAvatarInfo.setUid(uid);
						memberAvatars.add(userAvatarInfo);
					}
					vo.setMemberAvatars(memberAvatars);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			results.add(vo);
		}
		// Replaces every row's unread count with the per-chat figure from queryUnreadCounts; a
		// chat with no messages gets 0. Every row carries the same overall total. An exception,
		// such as a missing total, is printed and leaves the rows not yet processed with their
		// stored counts.
		try {
			Map unreadCounts = queryUnreadCounts();
			for (int i = 0; i < results.size(); i++) {
				int unread = unreadCounts
						.get(((ChatMessage) results.get(i)).getChatId()) == null ? 0
						: ((Integer) unreadCounts.get(((ChatMessage) results
								.get(i)).getChatId())).intValue();
				((ChatMessage) results.get(i)).setUnreadCount(unread);
				((ChatMessage) results.get(i)).setTotalUnread(((Integer) unreadCounts
						.get("totalunread")).intValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return results;
	}

	/**
	 * The id is matched against _uid, not against the msg id or the third id. An empty id deletes
	 * nothing.
	 */
	public void deleteFriendRecomment(String id) {
		if (!TextUtils.isEmpty(id))
			database.delete("friendsrecomment", "_uid=?",
					new String[] { id });
	}

	/**
	 * Works like changeDynamicReplyNum, but also sets the post's own praise flag to match plus,
	 * and only when the post exists. For example, 5 praises with plus=true become 6 and _praise
	 * becomes 1; a missing post is left unchanged.
	 */
	public void changeDynamicPraiseNum(String dynamicId, boolean plus) {
		Cursor cursor = database
				.rawQuery(
						"select _praisenum from dynamiccontent where _dynamicid=?",
						new String[] { dynamicId });
		int praiseNum = 1;
		if (cursor.moveToNext()) {
			if (!plus) {
				praiseNum = cursor.getInt(0) - 1;
				updateDynamicPraiseFlag(dynamicId, false);
			} else {
				updateDynamicPraiseFlag(dynamicId, true);
				praiseNum = cursor.getInt(0) + 1;
			}
		}
		cursor.close();
		if (praiseNum < 0)
			praiseNum = 0;
		ContentValues values = new ContentValues();
		values.put("_praisenum", praiseNum);
		database.update("dynamiccontent", values, "_dynamicid=?",
				new String[] { dynamicId });
	}

	/**
	 * Favourite conversation list: visible rows with _data7=1, newest first. Unread counts come
	 * from queryFavUnreadCounts, which sums only favourite messages. No friend-note names or group
	 * avatar parsing are applied.
	 */
	public List queryFavChatEvents() {
		String sql = "select * from chatevent where _hidden=0 and _data7=1 order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			vo.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			// For favourite rows, the mask state is read from preferences under
			// AppUtils.chatUserKey instead of the _data6 column.
			vo.setMasked(PrefsHelper.getBooleanDefaultFalse(
					NextApplication.appContext,
					"userinfo",
					AppUtils.chatUserKey(NextApplication.currentUser
							.getUid(), vo.getChatId())));
			vo.setFavChat(cursor.getInt(cursor
					.getColumnIndex("_data7")) == 1);
			results.add(vo);
		}
		try {
			Map unreadCounts = queryFavUnreadCounts();
			for (int i = 0; i < results.size(); i++) {
				int unread = unreadCounts
						.get(((ChatMessage) results.get(i)).getChatId()) == null ? 0
						: ((Integer) unreadCounts.get(((ChatMessage) results
								.get(i)).getChatId())).intValue();
				((ChatMessage) results.get(i)).setUnreadCount(unread);
				((ChatMessage) results.get(i)).setTotalUnread(((Integer) unreadCounts
						.get("totalunread")).intValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return results;
	}

	/**
	 * Reports whether this uid has an unanswered hidden system row in "system-0". Only a NULL
	 * _agree counts as unanswered, so a row answered with either 1 or 0 no longer matches.
	 */
	public boolean hasSystemAgree(String uid) {
		boolean hasAgree = false;
		String sql = " select "
				+ ColumnNames.idColumn
				+ " from chatevent where _chatid='system-0' and _hidden=1 and _system=1 and _agree is null and _uid=?";
		Cursor cursor = database.rawQuery(sql, new String[] { uid });
		if (cursor.moveToNext())
			hasAgree = true;
		else
			hasAgree = false;
		cursor.close();
		return hasAgree;
	}

	/**
	 * Takes the newest hidden non-system chat, relabels it "system-2" with that bucket's unread
	 * count and the overall total, and writes it through updateChatEvent. Because the event is
	 * non-system, the update targets the existing "system-2" row with the event's favourite flag;
	 * update never inserts. Returns the event, or null when no hidden chat exists.
	 */
	public ChatMessage queryFirstHiddenEvent() {
		ChatMessage vo = null;
		String sql = "select * from chatevent where _hidden=1 and _system=0  order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			vo.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			vo.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
		}
		if (vo != null)
			try {
				Map unreadCounts = queryUnreadCounts();
				int unreadEvent = unreadCounts.get("system-2") != null ? ((Integer) unreadCounts
						.get("system-2")).intValue() : 0;
				vo.setUnreadCount(unreadEvent);
				vo.setTotalUnread(((Integer) unreadCounts.get("totalunread"))
						.intValue());
				// Only this object is relabelled; the source row keeps its real chat id, so the
				// write lands on the "system-2" summary row.
				vo.setChatId("system-2");
				updateChatEvent(vo, vo.isSystem(), vo.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		cursor.close();
		return vo;
	}

	/**
	 * Lists the stranger chats grouped under "system-2": hidden, non-system, non-favourite rows,
	 * newest first. Unread counts are then replaced from queryUnreadCounts, as in queryChatEvents.
	 */
	public List queryHiddenChatEvents() {
		String sql = "select * from chatevent where _hidden=1 and _system=0 and _data7!=1 order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			vo.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			vo.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			results.add(vo);
		}
		try {
			Map unreadCounts = queryUnreadCounts();
			for (int i = 0; i < results.size(); i++) {
				int unread = unreadCounts
						.get(((ChatMessage) results.get(i)).getChatId()) == null ? 0
						: ((Integer) unreadCounts.get(((ChatMessage) results
								.get(i)).getChatId())).intValue();
				((ChatMessage) results.get(i)).setUnreadCount(unread);
				((ChatMessage) results.get(i)).setTotalUnread(((Integer) unreadCounts
						.get("totalunread")).intValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return results;
	}

	/**
	 * Removes one hidden "system-0" row by message id, then keeps the visible summary current. The
	 * newest remaining remind event (system type 0) is written over the visible system row of its
	 * chat. If none remains, the visible "system-0" row with the same message id is deleted.
	 */
	public void deleteSystemOneEvent(String id) {
		database.delete("chatevent", "_chatid='system-0' and _hidden=1 and _system=1 and _data1=?",
				new String[] { id });
		ChatMessage message = queryLatestRemindEvent();
		if (message != null)
			updateChatEvent(message, true, 0);
		else
			database.delete("chatevent", "_chatid='system-0' and _hidden=0 and _system=1 and _data1=?",
					new String[] { id });
	}

	/**
	 * Rebuilds the "system-2" summary from the newest hidden, non-favourite stranger chat; the
	 * loop maps only the first row and then breaks. If a row was found, it is written through
	 * updateChatEvent. If none was found, both chat and chatevent rows for "system-2" are deleted,
	 * which removes the entry from the list.
	 */
	public void refreshSystemTwoEvent() {
		ChatMessage event = new ChatMessage();
		String innerSql = "select * from chatevent where _hidden=1 and _system=0 and _data7!=1 order by _time desc ";
		Cursor cursor = database.rawQuery(innerSql, null);
		boolean hasEvent = false;
		while (cursor.moveToNext()) {
			hasEvent = true;
			event.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			event.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			event.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			event.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			event.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			event.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			event.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			event.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			event.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			event.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			event.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			event.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			event.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			event.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			event.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			event.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			event.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
			event.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			event.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			event.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			event.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));

			// The unread flag and the "system-2" label apply only to this object, so
			// updateChatEvent writes into the summary row and the stranger's own row is left
			// unchanged.
			event.setChatId("system-2");
			event.setRead(false);
			break;
		}
		cursor.close();
		if (hasEvent)
			updateChatEvent(event, event.isSystem(), event.getType());
		else
			getInstance().deleteChatByChatId("system-2");
	}

	/**
	 * Counterpart of deleteSystemOneEvent for "system-3". It removes the hidden row by message id
	 * and refreshes the visible row from the newest remaining system event of types 100 to 128, or
	 * deletes the visible row when none remains.
	 */
	public void deleteSystemThreeEvent(String id) {
		database.delete("chatevent", "_chatid='system-3' and _hidden=1 and _system=1 and _data1=?",
				new String[] { id });
		ChatMessage message = queryLatestTypedEvent();
		if (message != null)
			updateChatEvent(message, true, 0);
		else
			database.delete("chatevent", "_chatid='system-3' and _hidden=0 and _system=1 and _data1=?",
					new String[] { id });
	}

	/**
	 * Removes the post together with all of its comment and praise rows. The three tables are
	 * cleared with separate deletes, not in a transaction of their own.
	 */
	public void deleteDynamicContent(String dynamicId) {
		database.delete("dynamiccontent", "_dynamicid=?",
				new String[] { dynamicId });
		deleteDynamicCommentsByDynamicId(dynamicId);
		deleteDynamicPraises(dynamicId);
	}

	/**
	 * Returns the chat id of the newest hidden, non-favourite stranger chat, or an empty string
	 * when there is none.
	 */
	public String queryLatestHiddenChatId() {
		String chatId = "";
		String sql = "select _chatid from chatevent where _hidden=1 and _system=0  and _data7!=1 order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext())
			chatId = cursor.getString(0);
		cursor.close();
		return chatId;

	}

	public void deleteDynamicPraises(String dynamicId) {
		database.delete("dynamicpraise", "_dynamicid=?",
				new String[] { dynamicId });
	}

	/**
	 * Like queryChatEvents, but system rows are also dropped and the favourite test is "!=1", so
	 * rows with a NULL _data7 are excluded here. It applies no friend-note names and does not read
	 * _data2 or _createname. Unread counts are again replaced from queryUnreadCounts.
	 */
	public List queryChatEventsNoSystem() {
		Cursor cursor = database
				.rawQuery(
						"select * from chatevent where _hidden=0 and _system=0 and _data7!=1 order by _time desc ",
						null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setRemove(cursor.getInt(cursor
					.getColumnIndex("_remove")) == 1);
			vo.setKick(cursor.getInt(cursor
					.getColumnIndex("_kick")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setData4(cursor.getInt(cursor
					.getColumnIndex("_data5")));
			vo.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
			vo.setData8Flag(cursor.getInt(cursor
					.getColumnIndex("_data8")) == 1);
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			if (vo.getChatId().startsWith("group")) {
				vo.setGroup(true);
				try {
					List<UserAvatarInfo> memberAvatars = new ArrayList<UserAvatarInfo>();
					String[] userinfos = vo.getAvatarUrl().split("#");
					for (int i = 0; i < userinfos.length; i++) {
						UserAvatarInfo userAvatarInfo = new UserAvatarInfo();
						String[] userinfo = userinfos[i].split("___");
						int gender = 2;
						try {
							gender = Integer.parseInt(userinfo[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String uid = "";
						try {
							uid = userinfo[0];
						} catch (Exception e) {
							e.printStackTrace();
						}
						userAvatarInfo.setGender(gender);
						userAvatarInfo.setUid(uid);
						memberAvatars.add(userAvatarInfo);
					}
					vo.setMemberAvatars(memberAvatars);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			results.add(vo);
		}
		try {
			Map unreadCounts = queryUnreadCounts();
			for (int i = 0; i < results.size(); i++) {
				int unread = unreadCounts
						.get(((ChatMessage) results.get(i)).getChatId()) == null ? 0
						: ((Integer) unreadCounts.get(((ChatMessage) results
								.get(i)).getChatId())).intValue();
				((ChatMessage) results.get(i)).setUnreadCount(unread);
				((ChatMessage) results.get(i)).setTotalUnread(((Integer) unreadCounts
						.get("totalunread")).intValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return results;
	}

	/**
	 * Deletes the notification whose msg-id column matches. Notifications with no stored msg id
	 * cannot be removed this way.
	 */
	public void deleteDynamicNotif(String msgId) {
		database.delete("dynamicnotif", ColumnNames.msgIdColumn
				+ "=?", new String[] { msgId });
	}

	/**
	 * Returns chat id to unread count, plus two synthetic keys: "totalunread" and "system-2". Pass
	 * one sums unread messages per chat and separates out hidden stranger chats. Pass two adds
	 * hidden system notices. Pass three removes masked chats from the total. Callers read both
	 * synthetic keys, so both are always put before returning.
	 */
	public Map queryUnreadCounts() {
		int totalUnread = 0;
		Map results = new HashMap(), hiddenResults = new HashMap();
		Cursor cursor = database.rawQuery(
				" select _chatid,_data4,sum(_unread) from chat group by _chatid", null);
		int hiddenUnread = 0;
		while (cursor.moveToNext()) {
			String chatId = cursor.getString(0);
			if (chatId != null) {
				// isGroupChat is true exactly when the id starts with neither "group" nor
				// "superGroup" and the chat's _data4 (written from getRelation on insert) is 0.
				// Group and super-group chats are therefore never counted as hidden.
				boolean hiddenInfo = cursor.getInt(1) == 0;
				boolean isGroupChat = chatId
						.startsWith("group") ? false : chatId
						.startsWith("superGroup") ? false
						: hiddenInfo;
				int unread = cursor.getInt(2);
				results.put(chatId, unread);
				totalUnread += unread;
				// Such a chat counts as hidden unless the per-user "is_unfriend_send_msg_"
				// preference for it is true, and a preferences error also counts it as hidden.
				// Hidden unreads build up in hiddenUnread, which is later taken out of the total
				// and reported as "system-2".
				try {
					if (isGroupChat
							&& !PrefsHelper
									.getBooleanDefaultFalse(
											NextApplication.appContext,
											"userinfo",
											"is_unfriend_send_msg_"
													+ NextApplication.currentUser
															.getUid() + "_"
													+ chatId)) {
						hiddenUnread += unread;
						hiddenResults.put(chatId, hiddenUnread);
					}
				} catch (Exception e) {
					hiddenUnread += unread;
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		// Adds the unread sums of hidden system rows per chat ("system-0", "system-1", "system-3"
		// and any other id starting with "system" except "system-2"). A masked one outside
		// system-0, system-1 and system-3 is added and then subtracted again, so it appears in the
		// map but not in the total.
		cursor = database
				.rawQuery(
						" select _chatid,sum(_unread),_data6 from chatevent where _chatid like \"system%\" and _chatid !=\"system-2\" and _hidden=1  group by _chatid",
						null);
		while (cursor.moveToNext()) {
			String chatId = cursor.getString(0);
			int unread = cursor.getInt(1);
			int mask = cursor.getInt(2);
			results.put(chatId, unread);
			totalUnread += unread;
			if ((mask == 1) && !chatId.equals("system-0")
					&& !chatId.equals("system-1") && !chatId.equals("system-3"))
				totalUnread -= unread;
		}
		// Subtracts the stored unread of each masked chat outside system-0, system-1 and system-3,
		// unless the chat was already counted as hidden. A masked chat therefore adds nothing to
		// the total, and a hidden one is not removed a second time.
		Cursor maskCursor = database.rawQuery(
				" select _chatid,_data6 from chatevent where _data6=1 ", null);
		while (maskCursor.moveToNext()) {
			String chatId = maskCursor.getString(0);
			boolean isMask = maskCursor.getInt(1) == 1;
			if (isMask && !chatId.equals("system-0")
					&& !chatId.equals("system-1") && !chatId.equals("system-3")) {
				if (hiddenResults.get(chatId) == null) {
					int realUnread = results.get(chatId) == null ? 0
							: ((Integer) results.get(chatId)).intValue();
					totalUnread -= Integer.valueOf(realUnread).intValue();
				}
			}
		}
		maskCursor.close();
		// Example: chat A (group, 3 unread) and chat B (_data4 0, no preference, 2 unread), with
		// nothing hidden or masked in chatevent, give totalunread 5 - 2 = 3 and system-2 = 2.
		results.put("totalunread", totalUnread - hiddenUnread);
		results.put("system-2", hiddenUnread);
		cursor.close();
		return results;
	}

	/**
	 * Removes every message of the chat, favourite or not, and every chatevent row with that id,
	 * including system and hidden ones.
	 */
	public void deleteChatByChatId(String chatId) {
		database.delete("chat", "_chatid=?",
				new String[] { chatId });
		deleteChatEvents(chatId, false);
	}

	/**
	 * Sums unread per chat over favourite messages only and adds "totalunread". No hidden or mask
	 * adjustments are made, so the map has no "system-2" key.
	 */
	public Map queryFavUnreadCounts() {
		int totalUnread = 0;
		Map results = new HashMap(), hiddenResults = new HashMap();
		Cursor cursor = database.rawQuery(
				" select _chatid,_data4,sum(_unread) from chat where _data7=1  group by _chatid",
				null);
		while (cursor.moveToNext()) {
			String chatId = cursor.getString(0);
			if (chatId != null) {
				int unread = cursor.getInt(2);
				results.put(chatId, unread);
				totalUnread += unread;
			}
		}
		cursor.close();
		results.put("totalunread", totalUnread - 0);
		return results;
	}

	/**
	 * Deletes only the chat's favourite messages but every one of its chatevent rows, including a
	 * non-favourite summary row.
	 */
	public void deleteFavChat(String chatId) {
		database.delete("chat", "_chatid=? and _data7=1",
				new String[] { chatId });
		deleteChatEvents(chatId, false);

	}

	/**
	 * Lists hidden system rows of type 0 across all chat ids, newest first. The stored unread
	 * count is returned as it is, without consulting queryUnreadCounts.
	 */
	public List queryRemindEvents() {
		String s = "select * from chatevent where _system=1 and _type=0 and _hidden=1  order by _time desc ";
		Cursor cursor = database.rawQuery(s, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/** Sets the send status of the message with this id (_data1) alone. */
	public void updateSendStatus(String msgId, int status) {
		// Matches by message id across all chats, so one call covers the message wherever it is
		// stored.
		ContentValues values = new ContentValues();
		values.put("_send", status);
		database.update("chat", values, "_data1=?", new String[] { msgId });
	}

	/**
	 * Deletes the chat rows with this message id and leaves chatevent unchanged. An empty id
	 * deletes nothing.
	 */
	public void deleteChatMessageByMsgId(String msgId) {
		if (!TextUtils.isEmpty(msgId))
			database.delete("chat", "_data1=?", new String[] { msgId });
	}

	/**
	 * Lists hidden system rows of types 3 to 11 or type 21, newest first, with the creator and
	 * invite fields that insertChatEvent stores.
	 */
	public List queryInviteEvents() {
		String sql = "select * from chatevent where _system=1 and ((_type>2 and _type<12 ) or _type=21) and  _hidden=1  order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			vo.setSenderUid(cursor.getInt(cursor
					.getColumnIndex("_createid")));
			vo.setSenderName(cursor.getString(cursor
					.getColumnIndex("_createname")));
			vo.setCreateImage(cursor.getString(cursor
					.getColumnIndex("_createimage")));
			vo.setCreateAge(cursor.getInt(cursor
					.getColumnIndex("_createage")));
			vo.setCreateGender(cursor.getInt(cursor
					.getColumnIndex("_creategender")));
			vo.setCreateGsign(cursor.getString(cursor
					.getColumnIndex("_creategsign")));
			vo.setSort(cursor.getInt(cursor
					.getColumnIndex("_sort")));
			vo.setGuest(cursor.getInt(cursor
					.getColumnIndex("_guest")));
			vo.setInviteMsg(cursor.getString(cursor
					.getColumnIndex("_invitemsg")));
			vo.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("_createtime")));
			vo.setInviteId(cursor.getInt(cursor
					.getColumnIndex("_inviteId")));
			// the event id the row's actions send (tid) is the one stored as _inviteId
			vo.setTid(vo.getInviteId());
			vo.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setModifyCount(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			vo.setModifyType(cursor.getInt(cursor
					.getColumnIndex("_data4")));
			vo.setMasked(cursor.getInt(cursor
					.getColumnIndex("_data6")) == 1);
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/**
	 * Lists hidden system rows of types 100 to 128, newest first, with cover, creator and invite
	 * fields.
	 */
	public List queryTypedEvents() {
		String sql = "select * from chatevent where _system=1 and (_type>99 and _type<129 ) and _hidden=1  order by _time desc ";
		Cursor cursor = database.rawQuery(sql, null);
		List results = new ArrayList();
		while (cursor.moveToNext()) {
			ChatMessage vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			// agreeState is set only when an answer is stored: "1" for agreed and "2" otherwise.
			// Rows with a NULL _agree leave it unset, which separates unanswered from declined.
			if (!cursor.isNull(cursor.getColumnIndex("_agree")))
				vo.setAgreeState(vo.isAgree() ? "1" : "2");
			vo.setCover(cursor.getString(cursor
					.getColumnIndex("_cover")));
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			vo.setSenderUid(cursor.getInt(cursor
					.getColumnIndex("_createid")));
			vo.setSenderName(cursor.getString(cursor
					.getColumnIndex("_createname")));
			vo.setCreateImage(cursor.getString(cursor
					.getColumnIndex("_createimage")));
			vo.setCreateAge(cursor.getInt(cursor
					.getColumnIndex("_createage")));
			vo.setCreateGender(cursor.getInt(cursor
					.getColumnIndex("_creategender")));
			vo.setCreateGsign(cursor.getString(cursor
					.getColumnIndex("_creategsign")));
			vo.setSort(cursor.getInt(cursor
					.getColumnIndex("_sort")));
			vo.setGuest(cursor.getInt(cursor
					.getColumnIndex("_guest")));
			vo.setInviteMsg(cursor.getString(cursor
					.getColumnIndex("_invitemsg")));
			vo.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("_createtime")));
			vo.setInviteId(cursor.getInt(cursor
					.getColumnIndex("_inviteId")));
			vo.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setModifyCount(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			vo.setModifyType(cursor.getInt(cursor
					.getColumnIndex("_data4")));
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/**
	 * Newest hidden system row of types 3 to 11, or null. deleteInviteEvent uses it to refresh the
	 * visible invite summary.
	 */
	public ChatMessage queryLatestInviteEvent() {
		ChatMessage vo = null;
		String sql = "select * from chatevent where _system=1 and _type>2 and _type<12 and _hidden=1  order by _time desc  limit 0,1";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			vo.setSenderUid(cursor.getInt(cursor
					.getColumnIndex("_createid")));
			vo.setSenderName(cursor.getString(cursor
					.getColumnIndex("_createname")));
			vo.setCreateImage(cursor.getString(cursor
					.getColumnIndex("_createimage")));
			vo.setCreateAge(cursor.getInt(cursor
					.getColumnIndex("_createage")));
			vo.setCreateGender(cursor.getInt(cursor
					.getColumnIndex("_creategender")));
			vo.setCreateGsign(cursor.getString(cursor
					.getColumnIndex("_creategsign")));
			vo.setSort(cursor.getInt(cursor
					.getColumnIndex("_sort")));
			vo.setGuest(cursor.getInt(cursor
					.getColumnIndex("_guest")));
			vo.setInviteMsg(cursor.getString(cursor
					.getColumnIndex("_invitemsg")));
			vo.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("_createtime")));
			vo.setInviteId(cursor.getInt(cursor
					.getColumnIndex("_inviteId")));
			vo.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
		}
		cursor.close();
		return vo;
	}

	/**
	 * Newest hidden system row of type 0 from any chat, or null. deleteSystemOneEvent uses it to
	 * refresh the visible "system-0" row.
	 */
	public ChatMessage queryLatestRemindEvent() {
		ChatMessage vo = null;
		String sql = "select * from chatevent where _system=1 and _type=0 and _hidden=1  order by _time desc  limit 0,1";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setExtraData(cursor.getString(cursor
					.getColumnIndex("_data2")));
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
		}
		cursor.close();
		return vo;
	}

	/**
	 * With isSystem, the chatId argument is treated as a user id, and only that user's hidden
	 * "system-0" rows are removed. Otherwise every chatevent row of the chat goes.
	 */
	public void deleteChatEvents(String chatId, boolean isSystem) {
		if (isSystem)
			database.delete("chatevent",
					"_chatid='system-0' and _hidden=1 and _system=1 and _uid=?",
					new String[] { chatId });
		else
			database.delete("chatevent", "_chatid=?",
					new String[] { chatId });
	}

	/**
	 * Favourite-only version of shouldShowChatTime. It uses the same 180-unit window, measured
	 * from the latest favourite message that showed a header; an empty chat id returns true.
	 */
	public boolean shouldShowFavChatTime(String chatId, long msgTime) {
		boolean shouldShow = true;
		if (!TextUtils.isEmpty(chatId)) {
			Cursor cursor = database.rawQuery(
					"select max(_time) from chat where _chatid=? and _showtime=1 and _data7=1",
					new String[] { chatId });
			if (cursor.moveToNext()) {
				long preMsgTime = cursor.getLong(0);
				long diff = msgTime - preMsgTime;
				if (diff <= 3 * 60)
					shouldShow = false;
			}
			cursor.close();
		}
		return shouldShow;
	}

	/**
	 * Newest row of the set that queryTypedEvents lists, or null. deleteSystemThreeEvent uses it.
	 * Unlike the list query, it does not set agreeState.
	 */
	public ChatMessage queryLatestTypedEvent() {
		ChatMessage vo = null;
		String sql = "select * from chatevent where _system=1 and (_type>99 and _type<129 ) and _hidden=1  order by _time desc  limit 0,1";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			vo = new ChatMessage();
			vo.setId(cursor.getInt(cursor.getColumnIndex(ColumnNames.idColumn)));
			vo.setContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setGender(cursor.getInt(cursor
					.getColumnIndex("_gender")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setAvatarUrl(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserName(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setChatId(cursor.getString(cursor
					.getColumnIndex("_chatid")));
			vo.setUnreadCount(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setSystem(cursor.getInt(cursor
					.getColumnIndex("_system")) == 1);
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			vo.setCover(cursor.getString(cursor
					.getColumnIndex("_cover")));
			vo.setGroupImage(cursor.getString(cursor
					.getColumnIndex("_groupimage")));
			vo.setObject(cursor.getInt(cursor
					.getColumnIndex("_object")));
			vo.setSenderUid(cursor.getInt(cursor
					.getColumnIndex("_createid")));
			vo.setSenderName(cursor.getString(cursor
					.getColumnIndex("_createname")));
			vo.setCreateImage(cursor.getString(cursor
					.getColumnIndex("_createimage")));
			vo.setCreateAge(cursor.getInt(cursor
					.getColumnIndex("_createage")));
			vo.setCreateGender(cursor.getInt(cursor
					.getColumnIndex("_creategender")));
			vo.setCreateGsign(cursor.getString(cursor
					.getColumnIndex("_creategsign")));
			vo.setSort(cursor.getInt(cursor
					.getColumnIndex("_sort")));
			vo.setGuest(cursor.getInt(cursor
					.getColumnIndex("_guest")));
			vo.setInviteMsg(cursor.getString(cursor
					.getColumnIndex("_invitemsg")));
			vo.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("_createtime")));
			vo.setInviteId(cursor.getInt(cursor
					.getColumnIndex("_inviteId")));
			vo.setShopAddress(cursor.getString(cursor
					.getColumnIndex("_shopAddress")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex("_data1")));
			vo.setModifyCount(cursor.getInt(cursor
					.getColumnIndex("_data3")));
			vo.setModifyType(cursor.getInt(cursor
					.getColumnIndex("_data4")));
		}
		cursor.close();
		return vo;
	}

	/**
	 * Returns every recommendation, most recently inserted first (by row id). When the object's
	 * third name ends with ")" and contains "(", the contact name becomes the text before the last
	 * "("; for example, "Ann (work)" gives "Ann ", with the trailing space kept.
	 */
	public List queryFriendRecomments() {
		List results = new ArrayList();
		String sql = "select * from friendsrecomment order by "
				+ ColumnNames.idColumn + " desc ";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FriendRecommentVo vo = new FriendRecommentVo();
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex(ColumnNames.msgIdColumn)));
			vo.setThirdId(cursor.getString(cursor
					.getColumnIndex("_thirdId")));
			vo.setUid(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setUname(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setPic(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setThumb(cursor.getString(cursor
					.getColumnIndex("_thumb")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setUnread(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setContactName(cursor.getString(cursor
					.getColumnIndex("_thirdname")));
			vo.setAgree(cursor.getInt(cursor
					.getColumnIndex("_agree")) == 1);
			try {
				if (!TextUtils.isEmpty(vo.getThirdName())) {
					if (vo.getThirdName().endsWith(")")) {
						if (vo.getThirdName().contains("(")) {
							vo.setContactName(vo.getThirdName().substring(0,
									vo.getThirdName().lastIndexOf("(")));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			results.add(vo);
		}
		cursor.close();
		return results;

	}

	/**
	 * Adds up _unread over all recommendations. markFriendRecommentRead brings the result to 0.
	 */
	public int getFriendRecommentUnreadCount() {
		int unreadCount = 0;
		String sql = "select sum(_unread) from friendsrecomment";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			unreadCount = cursor.getInt(0);
		}
		cursor.close();
		return unreadCount;
	}

	/**
	 * Returns every notification whose _unread is exactly 1, newest first, with no paging.
	 */
	public List queryUnreadDynamicNotifs() {
		List results = new ArrayList();
		String sql = "select * from dynamicnotif where _unread=1 order by _time desc";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DynamicMessage vo = new DynamicMessage();
			vo.setUserId(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setUsername(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setUserImage(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setMsgType(cursor.getInt(cursor
					.getColumnIndex("_msgtype")));
			vo.setDynamicId(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			vo.setDynamicContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setComment(cursor.getString(cursor
					.getColumnIndex("_comment")));
			vo.setDynamicImage(cursor.getString(cursor
					.getColumnIndex("_dynamicimage")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex(ColumnNames.msgIdColumn)));
			vo.setUnread(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setData1(cursor.getString(cursor
					.getColumnIndex("_data1")));
			results.add(vo);
		}
		cursor.close();
		return results;
	}

	/**
	 * Returns the newest unread notification, or null when none exists. The query has no limit,
	 * but only its first row is read.
	 */
	public DynamicMessage queryFirstUnreadDynamicNotif() {
		DynamicMessage vo = null;
		String sql = "select * from dynamicnotif where _unread=1 order by _time desc";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			vo = new DynamicMessage();
			vo.setUserId(cursor.getString(cursor
					.getColumnIndex("_uid")));
			vo.setUsername(cursor.getString(cursor
					.getColumnIndex("_uname")));
			vo.setUserImage(cursor.getString(cursor
					.getColumnIndex("_pic")));
			vo.setUserGender(cursor.getString(cursor
					.getColumnIndex("_gender")));
			vo.setType(cursor.getInt(cursor
					.getColumnIndex("_type")));
			vo.setMsgType(cursor.getInt(cursor
					.getColumnIndex("_msgtype")));
			vo.setDynamicId(cursor.getInt(cursor
					.getColumnIndex("_dynamicid")));
			vo.setDynamicContent(cursor.getString(cursor
					.getColumnIndex("_body")));
			vo.setComment(cursor.getString(cursor
					.getColumnIndex("_comment")));
			vo.setDynamicImage(cursor.getString(cursor
					.getColumnIndex("_dynamicimage")));
			vo.setTime(cursor.getLong(cursor
					.getColumnIndex("_time")));
			vo.setMsgId(cursor.getString(cursor
					.getColumnIndex(ColumnNames.msgIdColumn)));
			vo.setUnread(cursor.getInt(cursor
					.getColumnIndex("_unread")));
			vo.setData1(cursor.getString(cursor
					.getColumnIndex("_data1")));
		}
		cursor.close();
		return vo;
	}

}
