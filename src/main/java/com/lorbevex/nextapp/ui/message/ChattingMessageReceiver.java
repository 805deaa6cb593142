/*
 * Routes ChattingUI's broadcasts by action into updates of the open chat. New messages, offline
 * batches and message updates are applied only when their chat id equals activity.chatId. Kick and
 * dismiss notices update the group flags, input state and ChatNotifyManager. Image upload progress
 * writes into the row tagged with the message time. Photo picks go to chatHelper, group dynamics
 * refresh a badge, and friend-note changes rename senders or the title. Sender names are swapped
 * for the current user's stored friend note for that uid whenever one is set.
 */
package com.lorbevex.nextapp.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ChattingMessageReceiver extends BroadcastReceiver {

    final ChattingUI activity;

    ChattingMessageReceiver(ChattingUI activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch checks the intent action; the extras of the message, update and kick actions
        // sit in a Bundle stored under the action name itself.
        if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.listener".equals(intent.getAction())) {
            // message
            Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.listener");
            ChatMessage message = (ChatMessage)bundle.getSerializable("com.lorbevex.nextapp.service.xmppservice.message.listener");
            // Messages for other chats are ignored here.
            if (message != null && activity.chatId.equals(message.getChatId())) {

                // In a group chat (id starting with "group-"), a message of type 17 sets the title
                // from its group name.
                if (message.getChatId().startsWith("group-") && message.getType() == 17) {
                    activity.setTitleText(message.getGroupName());
                }
                // Notes are stored per current user, keyed by the sender's uid; an empty note
                // keeps the sender's own name.
                if (!TextUtils.isEmpty(message.getUid())) {
                    String mark = PrefsHelper.getString(activity,
                            "friend_note" + NextApplication.currentUser.getUid(),
                            message.getUid());
                    if (!TextUtils.isEmpty(mark)) {
                        message.setUserName(mark);
                    }
                }
                activity.chatAdapter.addMessage(message, true);
                // Scrolls only if the user was already at the bottom: with 10 messages before,
                // count becomes 11 and the threshold 9 is the old last row.
                if (activity.listView.getLastVisiblePosition() >= activity.chatAdapter.getCount() - 2) {
                    activity.listView.setSelection(activity.chatAdapter.getCount());
                }
            }

        } else if (intent != null
                && "com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener".equals(intent.getAction())) {
            // offline message
            @SuppressWarnings("unchecked")
            List<ChatMessage> messages = (List<ChatMessage>)intent.getSerializableExtra("array");
            // A null list or null entries are skipped; entries of other chats are dropped one by
            // one.
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    ChatMessage m = messages.get(i);
                    if (m == null) {
                        continue;
                    }
                    if (activity.chatId.equals(m.getChatId())) {
                        if (!TextUtils.isEmpty(m.getUid())) {
                            String mark = PrefsHelper.getString(activity,
                                    "friend_note"
                                            + NextApplication.currentUser.getUid(), m.getUid());
                            if (!TextUtils.isEmpty(mark)) {
                                m.setUserName(mark);
                            }
                        }
                        // Only the last item of the batch passes true to addMessage, so the
                        // adapter is told once per batch.
                        activity.chatAdapter.addMessage(m, i == messages.size() - 1);
                        // Scrolls if the last visible row was at or past the old end: 20 rows plus
                        // 3 offline messages gives count 23 and threshold 23 - 1 - 3 = 19.
                        if (i == messages.size() - 1
                                && activity.listView.getLastVisiblePosition() >= activity.chatAdapter.getCount() - 1 - messages
                                .size()) {
                            activity.listView.setSelection(activity.chatAdapter.getCount());
                        }
                    }
                }
            }
        } else if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.update.listener"
                .equals(intent.getAction())) {

            // message update
            Bundle updateBundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.update.listener");
            ChatMessage updateMessage = (ChatMessage)updateBundle
                    .getSerializable("com.lorbevex.nextapp.service.xmppservice.message.update.listener");
            // An update for this chat replaces the matching row through chatAdapter.updateMessage.
            if (updateMessage != null && activity.chatId.equals(updateMessage.getChatId())) {
                activity.chatAdapter.updateMessage(updateMessage);
            }
        } else if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.kick.listener"
                .equals(intent.getAction())) {
            Bundle updateBundle = intent.getBundleExtra("com.lorbevex.nextapp.service.xmppservice.message.kick.listener");
            String chatUid = updateBundle.getString("uid");
            // Here "uid" carries the chat id, not a user id.
            if (activity.chatId.equals(chatUid)) {
                activity.isGroupDismissed = updateBundle.getBoolean("dismissgroup");
                activity.isKickedFromGroup = updateBundle.getBoolean("kickgroup");
                // Rows are made selectable depending on the kicked and dismissed flags, and input
                // stays enabled only while neither flag is set.
                activity.chatAdapter.setSelectable(activity.isKickedFromGroup, activity.isGroupDismissed);
                activity.chatHelper.setInputEnabled((!activity.isGroupDismissed && !activity.isKickedFromGroup));
                ChatNotifyManager.getInstance().setGroupDismissed(activity.isGroupDismissed);
                ChatNotifyManager.getInstance().setGroupKicked(activity.isKickedFromGroup);
                boolean showMessage = activity.isGroupDismissed || activity.isKickedFromGroup;
                // Dismissal takes priority over kick in picking the toast, and the super-group
                // flag picks between two string sets.
                if (showMessage) {
                    if (activity.isSuperGroup) {
                        activity.showToast(activity.isGroupDismissed ? activity.getString(R.string.super_group_dismiss)
                                : activity.getString(R.string.super_group_kick));
                    } else {
                        activity.showToast(activity.isGroupDismissed ? activity.getString(R.string.discuss_group_dismiss)
                                : activity.getString(R.string.discuss_group_kick));
                    }
                }
            }
        } else if (intent != null
                && "com.lorbevex.nextapp.service.xmppservice.message.image.percent".equals(intent.getAction())) {
            String time = intent.getExtras().getString("time");
            int percent = intent.getExtras().getInt("percent");
            // Progress above 100 is clamped, so the label never reads more than 100.
            if (percent > 100) {
                percent = 100;
            }

            // The upload row is found by its tag, which equals the message's "time" extra; rows
            // scrolled off screen are simply missed.
            View view = activity.listView.findViewWithTag(time);
            if (view != null) {
                TextView percentText = (TextView)view
                        .findViewById(R.id.item_chatting_image_upload_percent);
                percentText.setText(activity.getString(R.string.chatting_image_update_percent, percent)
                        + "%");
                // The tagged view is shown while the upload runs; at 100 its visibility is left
                // unchanged.
                if (percent != 100) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else if (intent != null
                && "com.lorbevex.nextapp.ui.message.chattingui.photolist".equals(intent.getAction())) {
            // A picked photo list is handled as if request 1002 had returned RESULT_OK.
            activity.chatHelper.handleActivityResult(1002, Activity.RESULT_OK, intent, false);
        } else if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.group.dynamic".equals(intent.getAction())) {
            activity.updateGroupDynamicBadge();
        } else if (intent != null && "com.lorbevex.nextapp.ui.message.chattingui.friendnote".equals(intent.getAction())) {
            String comment = intent.getExtras().getString("showname");
            String uid = intent.getExtras().getString("showuid");
            // In group chats every message from that uid gets the new name, and the list is
            // redrawn once; in a one-to-one chat only the title changes, when the uid is the chat
            // partner.
            if (activity.isGroup || activity.isSuperGroup) {
                for (int i = 0; i < activity.chatAdapter.getMessages().size(); i++) {
                    if (((ChatMessage) activity.chatAdapter.getMessages().get(i)).getUid()
                            .equals(uid)) {
                        ((ChatMessage) activity.chatAdapter.getMessages().get(i)).setUserName(comment);
                    }
                }
                activity.chatAdapter.notifyDataSetChanged();
            } else {
                if (uid.equals(activity.chatId)) {
                    activity.setTitleText(comment);
                }
            }

        }
    }

}
