/*
 * Runnable that builds and sends the mutual-friends list request for MutualFriendsRequest on its
 * own thread. It fills a ReqParam with fixed OAuth fields, the client key and openid saved in
 * Tencent preferences by TokenCallback, the paging values and optional filters. It then hands the
 * parameters to the owner's sendRequest as a GET, with the caller's callback, model class and
 * request type.
 */
package com.lorbevex.nextapp.weibo.auth;

import android.content.Context;
import android.os.Looper;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.ReqParam;

class FriendsRequestTask implements Runnable {

    final MutualFriendsRequest owner;
    private final Context context;
    private final String format;
    private final int reqNum;
    private final int install;
    private final int startIndex;
    private final String name;
    private final String fOpenId;
    private final HttpCallback callback;
    private final Class clazz;
    private final int requestType;

    FriendsRequestTask(MutualFriendsRequest owner, Context context, String format, int reqNum, int install, int startIndex, String name, String fOpenId, HttpCallback callback, Class clazz, int requestType) {
        this.owner = owner;
        this.context = context;
        this.format = format;
        this.reqNum = reqNum;
        this.install = install;
        this.startIndex = startIndex;
        this.name = name;
        this.fOpenId = fOpenId;
        this.callback = callback;
        this.clazz = clazz;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so Handlers can be created on it; Looper.loop at the
        // end then processes its messages.
        Looper.prepare();
        ReqParam reqParam = new ReqParam();
        reqParam.addParam("scope", "all");
        reqParam.addParam("clientip", Util.getLocalIPAddress(context));
        reqParam.addParam("oauth_version", "2.a");
        // The consumer key and openid are read through owner.context, not the passed context; they
        // are the CLIENT_ID and OPEN_ID values stored by TokenCallback.
        reqParam.addParam("oauth_consumer_key", PrefsHelper.getTencentString(owner.context, "CLIENT_ID"));
        reqParam.addParam("openid", PrefsHelper.getTencentString(owner.context, "OPEN_ID"));
        //获取请求参数
        reqParam.addParam("format", format);
        reqParam.addParam("reqnum", Integer.valueOf(reqNum));
        reqParam.addParam("install", Integer.valueOf(install));
        reqParam.addParam("startindex", Integer.valueOf(startIndex));
        // name and fopenid are sent only when non-null and non-empty; otherwise the parameter is
        // left out.
        if (name != null && !"".equals(name)) {
            reqParam.addParam("name", name);
        }
        if (fOpenId != null && !"".equals(fOpenId)) {
            reqParam.addParam("fopenid", fOpenId);
        }
        owner.sendRequest(context, "https://open.t.qq.com/api/friends/mutual_list", reqParam, callback, clazz, "GET", requestType);
        // loop blocks this thread until its Looper is quit, keeping the thread alive after the
        // request is sent.
        Looper.loop();
    }

}
