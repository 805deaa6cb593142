/*
 * Account wrapper for the Tencent Weibo mutual-friends list: requestMutualList starts a new thread
 * running FriendsRequestTask, which builds the query and sends it through this object's
 * sendRequest.
 */
package com.lorbevex.nextapp.weibo.auth;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class MutualFriendsRequest extends WeiboAccountBase {

    /**
     * Kept alongside the base class's state; FriendsRequestTask reads preferences through it.
     */
    Context context = null;

    public MutualFriendsRequest(Context context, AccountModel account) {
        super(context, account);
        this.context = context;
    }

    /**
     * 获取互听好友列表（在新线程中请求）
     */
    public void requestMutualList(Context context, String format, String name, String fOpenId, int startIndex, int reqNum, int install, HttpCallback listener, Class modelClass, int what) {
        // Each call starts a separate thread, and that thread stays in Looper.loop after its
        // request.
        Thread thread = new Thread(new FriendsRequestTask(this, context, format, reqNum, install, startIndex, name, fOpenId, listener, modelClass, what));
        thread.start();
    }

}
