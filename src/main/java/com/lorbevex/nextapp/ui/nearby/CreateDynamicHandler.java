/*
 * Handles a Message whose obj is the JSON reply to publishing a post from CreateDynamicUI. It
 * dismisses any progress dialog and toasts the server message. On errcode "0" it builds a Dynamic
 * from the typed text, the returned doid and imageList, with zeroed counters and the current user,
 * broadcasts it and finishes the activity. When groupId is 0 it also saves a matching FeedItem to
 * the local database and uses the dynamic_new action; any other groupId uses group_space_new. On
 * other errcodes the activity stays open.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CreateDynamicHandler extends Handler {
    final CreateDynamicUI ui;

    CreateDynamicHandler(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            // The dialog is dismissed and nulled for every non-null message, whether or not the
            // post succeeded.
            if (this.ui.progressDialog != null) {
                this.ui.progressDialog.dismiss();
                this.ui.progressDialog = null;
            }
            try {
                if (msg.obj != null) {
                    JSONObject jo = (JSONObject) msg.obj;
                    ToastHelper.show(this.ui, jo.optString("msg"));
                    // Success is the string "0"; optString returns an empty string when errcode is
                    // absent, so a missing code counts as failure.
                    if (TextUtils.equals("0", jo.optString("errcode"))) {
                        Dynamic dynamic = new Dynamic();
                        dynamic.setMessage(this.ui.contentEdit.getText().toString().trim());
                        // Dateline is in whole seconds: 12345678 ms becomes 12345, because integer
                        // division drops the remainder.
                        dynamic.setDateline(System.currentTimeMillis() / 1000);
                        dynamic.setDoid(jo.optString("doid"));
                        dynamic.setPraiseNum(0);
                        dynamic.setPraise(0);
                        dynamic.setReplyNum(0);
                        dynamic.setFriendLog(-1);
                        dynamic.setUser(NextApplication.currentUser);
                        JSONArray array = jo.optJSONArray("imageList");
                        dynamic.setImagesJson(array.toString());
                        ArrayList imageList = new ArrayList();
                        if (array != null) {
                            // Each imageList entry becomes a PicInfo, in the server's order.
                            for (int i = 0; i < array.length(); i++) {
                                imageList.add(new PicInfo().fromJson(array.optJSONObject(i)));
                            }
                        }
                        dynamic.setImageList(imageList);
                        dynamic.setCommentList(new ArrayList());
                        dynamic.setSupportList(new ArrayList());
                        Intent intent;
                        // Only a groupId of 0 caches the post locally as a FeedItem.
                        if (this.ui.groupId == 0) {
                            intent = new Intent("com.lorbevex.nextapp.dynamic_new");
                            FeedItem item = new FeedItem();
                            item.populateFrom(dynamic);
                            item.setFriendLog(dynamic.getFriendLog());
                            item.setImagesJson(array.toString());
                            ChatDatabaseManager.getInstance().saveDynamicContent(item);
                        } else {
                            intent = new Intent("com.lorbevex.nextapp.group_space_new");
                        }
                        intent.putExtra("dynamic", dynamic);
                        // Receivers registered through LocalBroadcastManager for the chosen action
                        // get the new Dynamic under the "dynamic" extra.
                        LocalBroadcastManager.getInstance(this.ui).sendBroadcast(intent);
                        this.ui.finish();
                        return;
                    }
                    // Non-zero errcode: the message is toasted again and the activity is not
                    // finished.
                    ToastHelper.show(this.ui, jo.optString("msg"));
                }
            } catch (Exception e) {
                // Any exception, such as obj not being a JSONObject, is only logged.
                e.printStackTrace();
            }
        }
    }
}
