// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.HttpCallback).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

    /** A ModelResult, or null when no answer came. */
    void onResult(Object result);
}
