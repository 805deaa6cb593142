/*
 * Forwards a JSON response to CreateDynamicUI's uiHandler as a Message obj, so it is processed on
 * that handler's thread instead of the callback's thread.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Message;

import com.lorbevex.nextapp.callback.JsonCallback;

import org.json.JSONObject;

class DynamicCallback implements JsonCallback {
    final CreateDynamicUI ui;

    DynamicCallback(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public void onJson(JSONObject js) {
        Message msg = this.ui.uiHandler.obtainMessage();
        msg.obj = js;
        this.ui.uiHandler.sendMessage(msg);
    }
}
