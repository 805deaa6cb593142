// Stand-in for the WeChat open SDK: the object WXAPIFactory.createWXAPI hands out.
// It plays the WeChat client on this device: a send request is "shared" at once and, as WeChat does
// after the user shares, the answer comes back to the app's <package>.wxapi.WXEntryActivity, whose
// handleIntent call passes it to the app's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApiStandIn implements IWXAPI {

    /** Intent extra naming what WeChat sent back. */
    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    /** Command type of the answer to a SendMessageToWX request. */
    static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private final Context context;
    private final String appId;
    private String registeredAppId;

    WXApiStandIn(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId) || (this.appId != null && !this.appId.equals(appId))) {
            return false;
        }
        registeredAppId = appId;
        return true;
    }

    /** The stand-in is the WeChat client, so it is always there. */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    /** The stand-in takes every request type, the timeline (Moments) included. */
    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    /**
     * WeChat is there (isWXAppInstalled), so it opens: its launcher intent goes out, as a launcher
     * sends it. The stand-in has no screen of its own to show.
     */
    @Override
    public boolean openWXApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.tencent.mm").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launch);
        } catch (ActivityNotFoundException e) {
            // no screen answers the launcher intent here; the stand-in WeChat took the request
        }
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || registeredAppId == null) {
            return false;
        }
        if (!(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        synchronized (WXAPIFactory.received) {
            WXAPIFactory.received.add(req);
        }
        BaseResp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        extras.putInt(KEY_COMMAND_TYPE, COMMAND_SENDMESSAGE_TO_WX);
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
        answer.putExtras(extras);
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(answer);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getExtras() == null) {
            return false;
        }
        if (intent.getIntExtra(KEY_COMMAND_TYPE, 0) != COMMAND_SENDMESSAGE_TO_WX) {
            return false;
        }
        BaseResp resp = new SendMessageToWX.Resp();
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }
}
