// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller's id for the request; WeChat echoes it in the response. */
    public String transaction;

    /** Whether the request carries what WeChat needs to act on it. */
    public abstract boolean checkArgs();
}
