/*
 * Handles the JSON reply to sharing a shop detail as a post. It dismisses any progress dialog and
 * toasts the server message. When errcode is "0" and groupId is empty, it first builds a link-type
 * Dynamic with extendType 1 and no images. A matching FeedItem carries the page title, the
 * returned thumbnail and the share URL; it is saved locally and dynamic_new is broadcast with no
 * extra. In every case that reaches the end, AppUtils.applyTransition(ui, true) is called; group
 * posts and failures skip the save and the broadcast.
 */
package com.lorbevex.nextapp.ui.nearby;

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

class CreateShopDetailHandler extends Handler {
    final CreateDynamicShopDetailUI ui;

    CreateShopDetailHandler(CreateDynamicShopDetailUI createDynamicShopDetailUI) {
        this.ui = createDynamicShopDetailUI;
    }

    @Override
    public void handleMessage(Message msg) {
        // For a plain Handler subclass the base handleMessage does nothing.
        super.handleMessage(msg);
        if (msg != null) {
            if (this.ui.progressDialog != null) {
                this.ui.progressDialog.dismiss();
                this.ui.progressDialog = null;
            }
            try {
                if (msg.obj != null) {
                    JSONObject jo = (JSONObject) msg.obj;
                    this.ui.showToast(jo.optString("msg"));
                    // TextUtils.isEmpty treats null and an empty string alike, so either one means
                    // there is no group.
                    if (TextUtils.equals("0", jo.optString("errcode")) && TextUtils.isEmpty(this.ui.groupId)) {
                        Dynamic dynamic = new Dynamic();
                        dynamic.setMessage(this.ui.contentInput.getText().toString().trim());
                        dynamic.setDateline(System.currentTimeMillis() / 1000);
                        dynamic.setDoid(jo.optString("doid"));
                        dynamic.setPraiseNum(0);
                        dynamic.setPraise(0);
                        dynamic.setReplyNum(0);
                        dynamic.setFriendLog(-1);
                        dynamic.setExtendType(1);
                        dynamic.setUser(NextApplication.currentUser);
                        dynamic.setImagesJson("[]");
                        dynamic.setImageList(new ArrayList());
                        dynamic.setCommentList(new ArrayList());
                        dynamic.setSupportList(new ArrayList());
                        FeedItem item = new FeedItem();
                        item.populateFrom(dynamic);
                        item.setFriendLog(-1);
                        item.setImagesJson("[]");
                        item.setExtendType(1);
                        // The link fields come partly from the activity (title, shareUrl) and
                        // partly from the server reply (image).
                        item.setExtendContent(this.ui.title);
                        item.setExtendThumb(jo.optString("image"));
                        item.setExtendUrl(this.ui.shareUrl.toString());
                        ChatDatabaseManager.getInstance().saveDynamicContent(item);
                        LocalBroadcastManager.getInstance(this.ui).sendBroadcast(new Intent("com.lorbevex.nextapp.dynamic_new"));
                        AppUtils.applyTransition(this.ui, true);
                        return;
                    }
                    // Failure or group post: same transition, with no local save and no broadcast.
                    AppUtils.applyTransition(this.ui, true);
                }
            } catch (Exception e) {
                // Exceptions are only logged; the dialog has already been dismissed.
                e.printStackTrace();
            }
        }
    }
}
