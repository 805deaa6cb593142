package com.lorbevex.nextapp.weibo.auth;

import android.content.Context;
import android.text.TextUtils;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.HttpReqWeiBo;
import com.tencent.weibo.sdk.android.network.HttpService;
import com.tencent.weibo.sdk.android.network.ReqParam;

/**
 * Base of the Tencent-Weibo open-API requests. It sends a request with the account's access token;
 * when the stored token has run out it first asks for a new one with the refresh token, and
 * TokenCallback stores that and repeats the saved request.
 */
public class WeiboAccountBase {

    static final String REFRESH_URL = "https://open.t.qq.com/cgi-bin/oauth2/access_token";

    String accessToken;
    Context appContext;
    HttpReqWeiBo request;
    Context requestContext;
    String requestUrl;
    HttpCallback requestCallback;
    Class targetClass;
    String requestMethod;
    int resultType;
    ReqParam requestParams;

    public WeiboAccountBase(Context context, AccountModel account) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.accessToken = account == null ? null : account.getAccessToken();
    }

    /**
     * Saves the request, then sends it, or refreshes the token first when it has run out.
     */
    void sendRequest(Context context, String url, ReqParam params, HttpCallback callback, Class clazz, String method, int type) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        requestContext = context;
        requestUrl = url;
        requestParams = params;
        requestCallback = callback;
        targetClass = clazz;
        requestMethod = method;
        resultType = type;
        String refreshToken = PrefsHelper.getTencentString(appContext, "REFRESH_TOKEN");
        if (tokenExpired() && !TextUtils.isEmpty(refreshToken)) {
            ReqParam refresh = new ReqParam();
            refresh.addParam("client_id", PrefsHelper.getTencentString(appContext, "CLIENT_ID"));
            refresh.addParam("grant_type", "refresh_token");
            refresh.addParam("refresh_token", refreshToken);
            HttpReqWeiBo refreshRequest = new HttpReqWeiBo(context, REFRESH_URL, new TokenCallback(this), null, "GET", type);
            refreshRequest.setParam(refresh);
            HttpService.getInstance().addImmediateReq(refreshRequest);
            return;
        }
        request = new HttpReqWeiBo(context, url, callback, clazz, method, type);
        requestParams.addParam("access_token", accessToken);
        request.setParam(requestParams);
        HttpService.getInstance().addImmediateReq(request);
    }

    /** True when AUTHORIZETIME + EXPIRES_IN (both seconds) lies in the past. */
    private boolean tokenExpired() {
        try {
            long authorized = Long.parseLong(PrefsHelper.getTencentString(appContext, "AUTHORIZETIME"));
            long expiresIn = Long.parseLong(PrefsHelper.getTencentString(appContext, "EXPIRES_IN"));
            return authorized + expiresIn <= System.currentTimeMillis() / 1000L;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
