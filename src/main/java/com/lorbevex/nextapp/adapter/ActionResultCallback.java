/*
 * Handles the server reply to a request about a chat message's invite answer. On success it toasts
 * the reply's msg field, stores the answer on the message and saves it to the chat database. It
 * then refreshes the adapter's list and, for an acceptance, calls the adapter's openHelpDating.
 */
package com.lorbevex.nextapp.adapter;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

/**
 * 处理返回的数据
 */
class ActionResultCallback implements ResponseCallback {

    final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final boolean flag;

    ActionResultCallback(ChatMessageAdapter adapter, ChatMessage message, boolean flag) {
        this.adapter = adapter;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(VolleyError error, int errorCode, String errorMsg) {
        // A Volley error only has its stack trace printed; the errorMsg toast shows only when
        // error is null.
        if(error != null) {
            error.printStackTrace();
            return;
        }
        ToastHelper.show(adapter.context, errorMsg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            ToastHelper.show(adapter.context, object.optString("msg"));
            // flag true stores answer "1" and false stores "0"; the database update and list
            // refresh run in both cases.
            message.setInviteAnswer(flag ? "1" : "0");
            ChatDatabaseManager.getInstance().updateChatMessage(message, message.getChatId());
            adapter.notifyDataSetChanged();
            if (flag) {
                adapter.openHelpDating(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
