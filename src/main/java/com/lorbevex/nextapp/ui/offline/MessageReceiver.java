package com.lorbevex.nextapp.ui.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;

import java.io.File;

public class MessageReceiver extends BroadcastReceiver {
    final OffLineSocialUI socialUI;

    public MessageReceiver(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("MSG_REPORT_RECV_ROOM_MSG_TEXT") | intent.getAction().equals("MSG_REPORT_RECV_ROOM_MSG_IMAGE")) {

            if (this.socialUI.tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
                this.socialUI.tabBubble.setVisibility(View.GONE);
            } else {
                this.socialUI.tabBubble.setVisibility(View.VISIBLE);
            }

            String content = intent.getExtras().getString("content");
            intent.getExtras().getString("userid");
            intent.getExtras().getString("username");
            this.socialUI.contentText.setVisibility(View.VISIBLE);
            this.socialUI.timesText.setVisibility(View.VISIBLE);
            this.socialUI.chatRoomSighText.setVisibility(View.VISIBLE);
            this.socialUI.chatRoomTimeText.setVisibility(View.VISIBLE);
            if (intent.getAction().equals("MSG_REPORT_RECV_ROOM_MSG_TEXT")) {
                this.socialUI.contentText.setText(content);
                this.socialUI.chatRoomSighText.setText(content);
            } else {
                this.socialUI.contentText.setText(this.socialUI.getString(R.string.event_show_image));
                this.socialUI.chatRoomSighText.setText(this.socialUI.getString(R.string.event_show_image));
            }

            AppUtils.setTimeText(this.socialUI, this.socialUI.timesText, System.currentTimeMillis() / 1000L);
            AppUtils.setTimeText(this.socialUI, this.socialUI.chatRoomTimeText, System.currentTimeMillis() / 1000L);
            if (this.socialUI.chatRoom == null) {
                this.socialUI.chatRoom = new ChatMessage();
                this.socialUI.chatRoom.setUnreadCount(0);
            }

            this.socialUI.chatRoom.setUnreadCount(this.socialUI.chatRoom.getUnreadCount() + 1);
            AppUtils.setCountText(this.socialUI.unreadText, this.socialUI.chatRoom.getUnreadCount());
            this.socialUI.unreadIcon.setVisibility(View.GONE);
            this.socialUI.msgEventIcon.setVisibility(View.GONE);
            int visibility = this.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

            this.socialUI.unreadText.setVisibility(visibility);
            String userKey = AppUtils.userInfoKey(NextApplication.currentUser.getUid());
            // when set, an icon replaces the unread count and no sound is played
            boolean noDisturb = PrefsHelper.getBooleanDefaultFalse(this.socialUI, "userinfo", userKey);
            if (noDisturb) {
                this.socialUI.msgEventIcon.setVisibility(View.VISIBLE);
                this.socialUI.unreadText.setVisibility(View.GONE);
                if (this.socialUI.chatRoom.getUnreadCount() > 0) {
                    this.socialUI.unreadIcon.setVisibility(View.VISIBLE);
                }

            }

            AppUtils.setCountText(this.socialUI.itemUnreadText, this.socialUI.chatRoom.getUnreadCount());
            this.socialUI.itemMsgEventIcon.setVisibility(View.GONE);
            this.socialUI.itemUnreadIcon.setVisibility(View.GONE);
            visibility = this.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

            this.socialUI.itemUnreadText.setVisibility(visibility);
            if (noDisturb) {
                this.socialUI.itemMsgEventIcon.setVisibility(View.VISIBLE);
                this.socialUI.itemUnreadText.setVisibility(View.GONE);
                if (this.socialUI.chatRoom.getUnreadCount() > 0) {
                    this.socialUI.itemUnreadIcon.setVisibility(View.VISIBLE);
                }

            }

            if (!this.socialUI.getSharedPreferences("offlinechat", Context.MODE_PRIVATE).getBoolean("groupchat", false)) {
                if (!noDisturb) {
                    try {
                        this.socialUI.soundPool.play(this.socialUI.soundId, 1f, 1f, 0, 0, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!intent.getAction().equals("MSG_REPORT_RECV_NORMAL_MSG_TEXT")
                && !intent.getAction().equals("MSG_REPORT_RECV_NORMAL_MSG_IMAGE")) {
            if (intent.getAction().equals("MSG_REPORT_SEND_MSG_PEOPLE_NEW_COME")
                    || intent.getAction().equals("MSG_REPORT_SEND_MSG_PEOPLE_NEW_LEAVES")) {
                if (this.socialUI.tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
                    this.socialUI.tabBubble.setVisibility(View.GONE);
                } else {
                    this.socialUI.tabBubble.setVisibility(View.VISIBLE);
                }

                String content = intent.getExtras().getString("content");
                intent.getExtras().getString("userid");
                intent.getExtras().getString("username");
                this.socialUI.contentText.setVisibility(View.VISIBLE);
                this.socialUI.timesText.setVisibility(View.VISIBLE);
                this.socialUI.chatRoomSighText.setVisibility(View.VISIBLE);
                this.socialUI.chatRoomTimeText.setVisibility(View.VISIBLE);
                this.socialUI.contentText.setText(content);
                this.socialUI.chatRoomSighText.setText(content);
                AppUtils.setTimeText(this.socialUI, this.socialUI.timesText, System.currentTimeMillis() / 1000L);
                AppUtils.setTimeText(this.socialUI, this.socialUI.chatRoomTimeText, System.currentTimeMillis() / 1000L);
                if (this.socialUI.chatRoom == null) {
                    this.socialUI.chatRoom = new ChatMessage();
                    this.socialUI.chatRoom.setUnreadCount(0);
                }

                this.socialUI.chatRoom.setUnreadCount(this.socialUI.chatRoom.getUnreadCount() + 1);
                AppUtils.setCountText(this.socialUI.unreadText, this.socialUI.chatRoom.getUnreadCount());
                this.socialUI.unreadIcon.setVisibility(View.GONE);
                this.socialUI.msgEventIcon.setVisibility(View.GONE);
                int visibility = this.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

                this.socialUI.unreadText.setVisibility(visibility);
                String userKey = AppUtils.userInfoKey(NextApplication.currentUser.getUid());
                boolean noDisturb = PrefsHelper.getBooleanDefaultFalse(this.socialUI, "userinfo", userKey);
                if (noDisturb) {
                    this.socialUI.msgEventIcon.setVisibility(View.VISIBLE);
                    this.socialUI.unreadText.setVisibility(View.GONE);
                    if (this.socialUI.chatRoom.getUnreadCount() > 0) {
                        this.socialUI.unreadIcon.setVisibility(View.VISIBLE);
                    }

                }

                AppUtils.setCountText(this.socialUI.itemUnreadText, this.socialUI.chatRoom.getUnreadCount());
                this.socialUI.itemMsgEventIcon.setVisibility(View.GONE);
                this.socialUI.itemUnreadIcon.setVisibility(View.GONE);
                visibility = this.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

                this.socialUI.itemUnreadText.setVisibility(visibility);
                if (noDisturb) {
                    this.socialUI.itemMsgEventIcon.setVisibility(View.VISIBLE);
                    this.socialUI.itemUnreadText.setVisibility(View.GONE);
                    if (this.socialUI.chatRoom.getUnreadCount() > 0) {
                        this.socialUI.itemUnreadIcon.setVisibility(View.VISIBLE);
                    }

                }

                if (!this.socialUI.getSharedPreferences("offlinechat", Context.MODE_PRIVATE).getBoolean("groupchat", false)) {
                    if (!noDisturb) {
                        try {
                            this.socialUI.soundPool.play(this.socialUI.soundId, 1f, 1f, 0, 0, 1f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            if(this.socialUI.tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
                this.socialUI.tabBubble.setVisibility(View.GONE);
            }
            else {
                this.socialUI.tabBubble.setVisibility(View.VISIBLE);
            }

            String chatId = intent.getExtras().getString("userid");
            // messages from the user whose chat is currently open are not listed here
            if (!chatId.equals(this.socialUI.getSharedPreferences("offlinechat", Context.MODE_PRIVATE).getString("chatuid", ""))) {
                String chatKey = AppUtils.chatUserKey(NextApplication.currentUser.getUid(), chatId);
                boolean noDisturb = PrefsHelper.getBooleanDefaultFalse(this.socialUI, "userinfo", chatKey);
                if (!noDisturb) {
                    try {
                        this.socialUI.soundPool.play(this.socialUI.soundId, 1f, 1f, 0, 0, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String content = intent.getExtras().getString("content");
                String userId = intent.getExtras().getString("userid");
                String userName = intent.getExtras().getString("username");
                String gender = intent.getExtras().getString("usergender");
                ChatMessage message = new ChatMessage();
                message.setUid(userId);
                message.setContent(content);
                message.setUserName(userName);
                message.setChatId(chatId);
                message.setFromSelf(false);
                message.setUnreadCount(1);
                message.setMasked(noDisturb);
                try {
                    message.setGender(Integer.parseInt(gender));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!intent.getAction().equals("MSG_REPORT_RECV_NORMAL_MSG_TEXT")) {
                    message.setType(1);
                } else {
                    message.setType(0);
                }

                message.setTime(System.currentTimeMillis() / 1000L);
                message.setLocalPath("file://" + (new File(AppPaths.getOfflineDir() + File.separator + chatId + ".jpg")).getAbsolutePath());
                this.socialUI.chatEventAdapter.addItem(message);
            }
        }
    }
}
