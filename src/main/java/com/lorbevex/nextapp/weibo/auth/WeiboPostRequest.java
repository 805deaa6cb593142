package com.lorbevex.nextapp.weibo.auth;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.ReqParam;

/**
 * Posts a Tencent-Weibo status for the signed-in account: t/add_pic with a picture, t/add without.
 */
public class WeiboPostRequest extends WeiboAccountBase {

    public WeiboPostRequest(AccountModel account) {
        super(null, account);
    }

    /**
     * 发一条微博（带图片时上传图片）
     */
    public void postWeibo(Context context, String content, String format, double latitude, double longitude, Bitmap pic, int syncFlag, int compatibleFlag, HttpCallback listener, Class modelClass, int what) {
        ReqParam reqParam = new ReqParam();
        reqParam.addParam("scope", "all");
        reqParam.addParam("clientip", Util.getLocalIPAddress(context));
        reqParam.addParam("oauth_version", "2.a");
        reqParam.addParam("oauth_consumer_key", PrefsHelper.getTencentString(context, "CLIENT_ID"));
        reqParam.addParam("openid", PrefsHelper.getTencentString(context, "OPEN_ID"));
        reqParam.addParam("format", format);
        reqParam.addParam("content", content);
        reqParam.addParam("longitude", Double.valueOf(longitude));
        reqParam.addParam("latitude", Double.valueOf(latitude));
        reqParam.addParam("syncflag", Integer.valueOf(syncFlag));
        reqParam.addParam("compatibleflag", Integer.valueOf(compatibleFlag));
        if (pic != null) {
            reqParam.addParam("pic", pic);
            sendRequest(context, "https://open.t.qq.com/api/t/add_pic", reqParam, listener, modelClass, "POST", what);
        } else {
            sendRequest(context, "https://open.t.qq.com/api/t/add", reqParam, listener, modelClass, "POST", what);
        }
    }
}
