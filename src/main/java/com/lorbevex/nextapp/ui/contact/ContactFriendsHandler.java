/*
 * Handles message code 0 for the add-contact-friends screen by posting the owner's collected
 * contact numbers to the friend/contact_friend API. The response goes to the owner as the request
 * callback, and other message codes are ignored.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ContactFriendsHandler extends Handler {
    final AddContactFriendsNewUI owner;

    ContactFriendsHandler(AddContactFriendsNewUI activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 :
                // No request is sent when contactNumbers is null or empty.
                if(!TextUtils.isEmpty(owner.contactNumbers)){
                    final Map params = new HashMap();
                    params.put("uid",NextApplication.currentUser.getUid());
                    // The uid and token both come from NextApplication.currentUser, so a user must
                    // be logged in before message 0 arrives.
                    params.put("type", "1");
                    params.put("typelist", owner.contactNumbers);
                    final JSONObject values = owner.apiClient.buildParams("friend","contact_friend",NextApplication.currentUser.getToken(),params);
                    owner.apiClient.request(values,owner);
                }
                break;
        }
    }
}
