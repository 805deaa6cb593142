/*
 * Single-method callback that hands over a reply as pid, uid, an int type and message text.
 */
package com.lorbevex.nextapp.adapter;

public interface ReplyCallback {
	public void onReply(String pid, String uid, int type, String message);
}
