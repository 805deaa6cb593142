/*
 * Handles the token reply for a WeiboAccountBase. It parses a key=value&key=value body into a map.
 * Only when all six fields are present does it save the token details to Tencent preferences and
 * re-send the owner's pending request with the new access_token added. Null or incomplete input
 * ends the callback with nothing changed.
 */
package com.lorbevex.nextapp.weibo.auth;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.HttpReqWeiBo;
import com.tencent.weibo.sdk.android.network.HttpService;

class TokenCallback implements HttpCallback {

    final WeiboAccountBase owner;

    TokenCallback(WeiboAccountBase owner){
        this.owner = owner;
    }

    @Override
    public void onResult(Object object) {
        Log.d("sss", object+"");
        if(object == null){return;}
        //处理返回接口
        ModelResult modelResult = (ModelResult) object;
        if(modelResult.getObj() == null){return;}
        String resultStr = modelResult.getObj().toString();
        // Fields are read by key: token, expiry, refresh token, openid, name, nick.
        String[] relast = resultStr.split("&");
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : relast) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) { fields.put(kv[0], kv[1]); }
        }
        //获取token
        String atname = fields.get("access_token");
        String exname = fields.get("expires_in");
        String refreshtoken = fields.get("refresh_token");
        String openid = fields.get("openid");
        String name =  fields.get("name");
        String nick =  fields.get("nick");
        // All six keys must exist and the token must be non-empty; anything else returns before
        // the owner or preferences are touched.
        if (atname == null || atname.length() == 0 || exname == null || refreshtoken == null
                || openid == null || name == null || nick == null) {return;}
        owner.accessToken = atname;
        // APP_KEY must parse as a long; otherwise NumberFormatException is thrown after
        // accessToken is set but before anything is saved.
        long cid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));

        //将授权时间保存为1970年相差的秒数
        PrefsHelper.putTencentString(owner.appContext, "ACCESS_TOKEN", atname);//访问令牌
        PrefsHelper.putTencentString(owner.appContext, "OPEN_ID", openid);//用户的OpenId
        PrefsHelper.putTencentString(owner.appContext, "NAME", name);//用户的名字
        PrefsHelper.putTencentString(owner.appContext, "NICK", nick);//用户的昵称
        PrefsHelper.putTencentString(owner.appContext, "EXPIRES_IN", exname);//访问令牌过期的时间
        PrefsHelper.putTencentString(owner.appContext, "REFRESH_TOKEN", refreshtoken);//刷新被用来更新访问令牌
        PrefsHelper.putTencentString(owner.appContext, "CLIENT_ID", String.valueOf(cid));//app id
        // Stored in seconds since the epoch; for example 12,345,678 ms gives "12345".
        PrefsHelper.putTencentString(owner.appContext, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000L));//授权的时间
        //再次请求数据
        owner.request = new HttpReqWeiBo(owner.requestContext, owner.requestUrl, owner.requestCallback, owner.targetClass, owner.requestMethod, owner.resultType);
        //重新设置访问令牌参数
        owner.requestParams.addParam("access_token", owner.accessToken);
        // The owner's stored parameters, now carrying access_token, are reused for the retry,
        // which is queued as an immediate request.
        owner.request.setParam(owner.requestParams);
        HttpService.getInstance().addImmediateReq(owner.request);
    }
}
