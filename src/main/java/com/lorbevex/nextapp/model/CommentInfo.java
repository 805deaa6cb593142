package com.lorbevex.nextapp.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment on a dynamic, a group activity or a group-space post. The author and the user being
 * replied to are separate UserInfo objects. It travels in intents, so it is Serializable.
 * The JSON entry (e.g. "docomment" of a dynamic) carries the author's fields at its top level, plus
 * discuss_id, message, dateline and a "reply" object for the user replied to.
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The comment's id (discuss_id); a local id until the server assigns one. */
	private String discussId;
	/** The comment text (JSON "message"). */
	private String content;
	/** Seconds since the epoch. */
	private long dateline;
	private UserInfo user;
	private UserInfo replyUser;
	/** 1 while the comment exists only locally (not yet uploaded), 0 once the server has it. */
	private int status;

	/**
	 * Fills this comment from one JSON entry and returns it; a null object leaves it empty.
	 * The "\r" / "\n" escapes in the text are unescaped as DiscussReply does.
	 */
	public CommentInfo parse(JSONObject object) {
		if (object == null) {
			return this;
		}
		setDiscussId(object.optString("discuss_id"));
		String text = object.optString("message");
		if (!TextUtils.isEmpty(text)) {
			text = text.replace("\\r", "").replace("\\n", "\n");
		}
		setContent(text);
		setDateline(object.optLong("dateline"));
		UserInfo author = new UserInfo();
		author.parse(object);
		setUser(author);
		JSONObject reply = object.optJSONObject("reply");
		if (reply != null && !TextUtils.isEmpty(reply.optString("uid"))) {
			UserInfo target = new UserInfo();
			target.parse(reply);
			setReplyUser(target);
		} else {
			setReplyUser(null);
		}
		return this;
	}

	public String getDiscussId() {
		return discussId;
	}

	public void setDiscussId(String discussId) {
		this.discussId = discussId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public UserInfo getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(UserInfo replyUser) {
		this.replyUser = replyUser;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
