/*
 * Turns broadcast intents from the local-network chat layer into ChatMessage rows on the open
 * OffLineChattingUI, choosing a branch by the intent's action string. Room-size reports update the
 * screen's roomIndex and title. Room text, join/leave notices and room images are shown only while
 * the screen is in group mode. Direct text and images are shown only outside group mode, and only
 * when the sender id matches the screen's chatId. Each accepted message is appended through the
 * screen's chatAdapter and the list is then scrolled to its end, while send-result reports pass
 * failures on to the adapter.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import java.io.File;

public class ChatMessageReceiver extends BroadcastReceiver{
	
	/**
	 * Chat screen whose fields and views this receiver reads and updates directly for every
	 * accepted broadcast.
	 */
	final OffLineChattingUI chatUi;
	
	public ChatMessageReceiver(OffLineChattingUI chatUi){
		this.chatUi = chatUi;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every intent reaching here must carry an action and extras, since both are read without
		// null checks in each branch.
		if(intent.getAction().equals("MSG_REPORT_SEND_MSG_PEOPLE_NUM")){
			//1.统计房间人数
			int online = intent.getExtras().getInt("online",0);
			// The reported "online" count leaves out this device, so one is added: an online value
			// of 3 gives roomIndex 4, which also fills the title's format argument, and a missing
			// value gives 1.
			chatUi.roomIndex = online + 1;//多加上自己
			chatUi.setTitleText(chatUi.getString(R.string.offline_chat_room_title, chatUi.roomIndex));
		}else if(intent.getAction().equals("MSG_REPORT_RECV_ROOM_MSG_TEXT")){
			//2.接收局域网文本消息
			if(chatUi.isGroupChat){
				// Reached only in group mode, so a direct-chat screen drops room text.
				String msg = intent.getExtras().getString("content");
				String userid = intent.getExtras().getString("userid");
				String username = intent.getExtras().getString("username");
				String usergender = intent.getExtras().getString("usergender");
				String msgid = intent.getExtras().getString("messageid");
				ChatMessage cmsg = new ChatMessage();
				cmsg.setMsgId(msgid);
				cmsg.setUid(userid);
				cmsg.setContent(msg);
				cmsg.setUserName(username);
				try {
					// A missing or non-numeric "usergender" makes parseInt throw; the exception is
					// printed, the gender stays unset and the message is still shown.
					int a = Integer.parseInt(usergender);
					cmsg.setGender(a);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cmsg.setChatId(userid);
				// Type 0 is used by both text branches, 1 by both image branches and 12 by
				// join/leave notices.
				cmsg.setType(0);
				cmsg.setFromSelf(false);
				try {
					int g = Integer.parseInt(usergender);
					cmsg.setGender(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cmsg.setAvatarUrl("file://" + new File(AppPaths.getOfflineDir()+File.separator+userid+".jpg"
						).getAbsolutePath());
				chatUi.chatAdapter.addMessage(cmsg, true);
				// Selecting position getCount(), one past the last index, scrolls the list to its
				// end after the append.
				chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
			}
		}else if(intent.getAction().equals("MSG_REPORT_SEND_MSG_PEOPLE_NEW_COME")
				|| intent.getAction().equals("MSG_REPORT_SEND_MSG_PEOPLE_NEW_LEAVES")){
			//3.有人进入或离开，显示文本提醒
			if(chatUi.isGroupChat){
				String msg = intent.getExtras().getString("content");
				String userid = intent.getExtras().getString("userid");
				String username = intent.getExtras().getString("username");
				String usergender = intent.getExtras().getString("usergender");
				String msgid = intent.getExtras().getString("messageid");
				ChatMessage cmsg = new ChatMessage();
				cmsg.setMsgId(msgid);
				cmsg.setUid(userid);
				cmsg.setContent(msg);
				cmsg.setUserName(username);
				try {
					int a = Integer.parseInt(usergender);
					cmsg.setGender(a);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cmsg.setChatId(userid);
				// Join and leave broadcasts share this branch and type 12, so both show as the
				// same kind of notice, with the broadcast's "content" as its text.
				cmsg.setType(12);
				cmsg.setFromSelf(false);
				try {
					int g = Integer.parseInt(usergender);
					cmsg.setGender(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cmsg.setAvatarUrl("file://" + new File(AppPaths.getOfflineDir()+File.separator+userid+".jpg"
						).getAbsolutePath());
				chatUi.chatAdapter.addMessage(cmsg, true);
				chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
			}
		}else if(intent.getAction().equals("MSG_REPORT_RECV_ROOM_MSG_IMAGE")){
			//4.接收局域网图片消息
			if(chatUi.isGroupChat){
				// Image broadcasts carry a local file path under "path" instead of text, and that
				// path is stored as both content and local path.
				String msg = intent.getExtras().getString("path");
				String userid = intent.getExtras().getString("userid");
				String username = intent.getExtras().getString("username");
				String usergender = intent.getExtras().getString("usergender");
				String msgid = intent.getExtras().getString("messageid");
				ChatMessage cmsg = new ChatMessage();
				cmsg.setMsgId(msgid);
				cmsg.setUid(userid);
				cmsg.setContent(msg);
				cmsg.setLocalPath(msg);
				// The thumbnail bound is 80 dp in pixels: at density 2.0 it is 160, so the file is
				// decoded to fit 160 by 160.
				int size = (int) (80 * chatUi.getResources().getDisplayMetrics().density);
				Bitmap bm = ImageUtils.compressImageFile(msg, size, size, 10);
				// The bitmap is Base64-encoded into the message before it is recycled, and recycle
				// is skipped when compression returned null.
				cmsg.setThumbnail(ImageUtils.encodeBase64(bm));
				if(bm != null){
					bm.recycle();
				}
				cmsg.setUserName(username);
				cmsg.setChatId(userid);
				cmsg.setType(1);
				cmsg.setFromSelf(false);
				try {
					int g = Integer.parseInt(usergender);
					cmsg.setGender(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    cmsg.setAvatarUrl("file://" + new File(AppPaths.getOfflineDir()+File.separator+userid+".jpg"
			    		).getAbsolutePath());
			    chatUi.chatAdapter.addMessage(cmsg, true);
			    chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
			}
		}else if(intent.getAction().equals("MSG_REPORT_RECV_NORMAL_MSG_TEXT")){
			// Direct text is shown only outside group mode, and then only from the peer this
			// screen is chatting with.
			if(!chatUi.isGroupChat){
				String msg = intent.getExtras().getString("content");
				String userid = intent.getExtras().getString("userid");
				String username = intent.getExtras().getString("username");
				String usergender = intent.getExtras().getString("usergender");
				String msgid = intent.getExtras().getString("messageid");
				// Requires a "userid" extra; messages from any other peer are dropped without
				// notice.
				if(userid.equals(chatUi.chatId)){
					ChatMessage cmsg = new ChatMessage();
					cmsg.setMsgId(msgid);
					cmsg.setUid(userid);
					cmsg.setContent(msg);
					cmsg.setUserName(username);
					try {
						int a = Integer.parseInt(usergender);
						cmsg.setGender(a);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cmsg.setChatId(userid);
					cmsg.setType(0);
					try {
						int g = Integer.parseInt(usergender);
						cmsg.setGender(g);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cmsg.setFromSelf(false);
					cmsg.setAvatarUrl("file://" + new File(AppPaths.getOfflineDir()+File.separator+userid+".jpg"
							).getAbsolutePath());
					chatUi.chatAdapter.addMessage(cmsg, true);
					chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
				}
			}
		}else if(intent.getAction().equals("MSG_REPORT_RECV_NORMAL_MSG_IMAGE")){
			// Same handling as room images, gated like direct text: only outside group mode and
			// only from the current peer.
			if(!chatUi.isGroupChat){
				String msg = intent.getExtras().getString("path");
				String userid = intent.getExtras().getString("userid");
				String username = intent.getExtras().getString("username");
				String usergender = intent.getExtras().getString("usergender");
				String msgid = intent.getExtras().getString("messageid");
				if(userid.equals(chatUi.chatId)){
					ChatMessage cmsg = new ChatMessage();
					cmsg.setMsgId(msgid);
					cmsg.setUid(userid);
					cmsg.setContent(msg);
					cmsg.setLocalPath(msg);
					int size = (int) (80 * chatUi.getResources().getDisplayMetrics().density);
					Bitmap bm = ImageUtils.compressImageFile(msg, size, size, 10);
					cmsg.setThumbnail(ImageUtils.encodeBase64(bm));
					if(bm != null){
						bm.recycle();
					}
					cmsg.setUserName(username);
					cmsg.setChatId(userid);
					cmsg.setType(1);
					try {
						int g = Integer.parseInt(usergender);
						cmsg.setGender(g);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cmsg.setFromSelf(false);
					cmsg.setAvatarUrl("file://" + new File(AppPaths.getOfflineDir()+File.separator+userid+".jpg"
							).getAbsolutePath());
					chatUi.chatAdapter.addMessage(cmsg, true);
					chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
				}
			}
		}else if(intent.getAction().equals("MSG_REPORT_SEND_MSG_RESULT")){
			//消息发送结果
			Bundle bundle = intent.getExtras();
			// getBoolean returns false when "result" is absent, so a missing flag is treated as a
			// failed send.
			boolean result = bundle.getBoolean("result");
			String msgid = bundle.getString("msgid");
			// Only failures reach the adapter, so a successful send leaves the message status
			// unchanged here.
			if(!result){
				chatUi.chatAdapter.updateStatus(result,msgid);
			}
		}	
	}
}
