/*
 * Handles the reply to a request that posts a link as a new feed entry. Whatever the outcome, it
 * closes the progress dialog and shows the server's "msg" text. Only when errcode is "0" does it
 * build a local Dynamic and a FeedItem from the typed text, title, URL and returned image. It then
 * saves the item, tells listeners a new entry exists and closes the screen.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

import org.json.JSONObject;

class CreateDynamicGroupHandler extends Handler {

    final CreateDynamicGroupActivityUI ui;

    CreateDynamicGroupHandler(CreateDynamicGroupActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            // The dialog is dismissed before the payload is checked, so it closes even when obj is
            // null or parsing fails.
            if (ui.dialog != null) {
                ui.dialog.dismiss();
                ui.dialog = null;
            }
            try {
                if (msg.obj != null) {
                    // The cast assumes obj is a JSONObject; any exception from here on, including
                    // a failed cast, only prints a stack trace.
                    JSONObject json = (JSONObject) msg.obj;
                    ui.showToast(json.optString("msg"));
                    // A success is the exact string "0" in errcode; a missing errcode gives "" and
                    // skips the local insert.
                    if (TextUtils.equals("0", json.optString("errcode"))) {
                        Dynamic mDynamic = new Dynamic();
                        mDynamic.setMessage(ui.contentEdit.getText().toString().trim());
                        // The timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000.
                        mDynamic.setDateline(System.currentTimeMillis() / 1000L);
                        mDynamic.setDoid(json.optString("doid"));
                        mDynamic.setPraiseNum(0);
                        mDynamic.setPraise(0);
                        mDynamic.setReplyNum(0);
                        mDynamic.setFriendLog(-1);
                        mDynamic.setExtendType(1);
                        mDynamic.setUser(NextApplication.currentUser);
                        mDynamic.setImagesJson("[]");
                        mDynamic.setImageList(new ArrayList());
                        mDynamic.setCommentList(new ArrayList());
                        mDynamic.setSupportList(new ArrayList());
                        FeedItem fItem = new FeedItem();
                        // The feed item is filled from the Dynamic first, so the setters below
                        // override any values it copied.
                        fItem.populateFrom(mDynamic);
                        fItem.setStatus(-1);
                        fItem.setImagesJson("[]");
                        fItem.setExtendType(1);
                        fItem.setExtendContent(ui.title);
                        fItem.setExtendThumb(json.optString("image"));
                        fItem.setExtendUrl(ui.urlBuilder.toString());
                        // The item is saved before the broadcast, so a receiver that reloads from
                        // the database will find it.
                        ChatDatabaseManager.getInstance().saveDynamicContent(fItem);
                        LocalBroadcastManager.getInstance(ui).sendBroadcast(new Intent("com.lorbevex.nextapp.dynamic_new"));
                        // The screen closes only on success; on failure the user stays to retry.
                        AppUtils.applyTransition(ui, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
