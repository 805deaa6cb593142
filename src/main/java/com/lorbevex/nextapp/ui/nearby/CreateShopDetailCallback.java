/*
 * Wraps a JSON response as the obj of a Message from the activity's handler and sends it, so the
 * reply is handled on that handler's thread rather than the callback's.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Message;

import com.lorbevex.nextapp.callback.JsonCallback;

import org.json.JSONObject;

class CreateShopDetailCallback implements JsonCallback {
    final CreateDynamicShopDetailUI ui;

    CreateShopDetailCallback(CreateDynamicShopDetailUI createDynamicShopDetailUI) {
        this.ui = createDynamicShopDetailUI;
    }

    @Override
    public void onJson(JSONObject js) {
        Message msg = this.ui.handler.obtainMessage();
        msg.obj = js;
        this.ui.handler.sendMessage(msg);
    }
}
