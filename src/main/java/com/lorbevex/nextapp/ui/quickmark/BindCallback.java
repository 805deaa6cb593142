/*
 * Handles the server reply to the Weibo binding request that QuickMarkShowUI.bindWeibo sends. A
 * reply whose errcode is "0" writes the stored Weibo token's uid into the cached user-info JSON in
 * preferences. Any other reply, or an error without an exception, shows the message and clears the
 * stored Weibo token.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class BindCallback implements ResponseCallback{
    final QuickMarkShowUI activity;
    BindCallback(QuickMarkShowUI activity){
        this.activity = activity;
    }
    @Override
    public void onRequestStart() {
    }

    /**
     * A transport error with an exception only prints it and keeps the token; without one, msg is
     * shown and the token is cleared.
     */
    @Override
    public void onError(VolleyError ex, int type, String msg) {
        if (ex != null) {
            ex.printStackTrace();
        }else {
            activity.showToast(msg);
            PrefsHelper.clearSinaToken(activity);
        }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // optString turns a numeric 0 into "0" and a missing errcode into "", so numeric and
        // string zero both count as success, while a missing code takes the failure branch.
        if(obj != null && TextUtils.equals("0", obj.optString("errcode"))){
            activity.showToast(obj.optString("msg"));
            // Any failure while rewriting the cache, such as no cached JSON or no userinfo object,
            // is printed and leaves the cache unchanged, because putString is the last step.
            try {
                String jsonStr = PrefsHelper.getString(activity, "userinfo", "user_userinfo");
                JSONObject json = new JSONObject(jsonStr);
                JSONObject userinfo = json.optJSONObject("userinfo");
                userinfo.putOpt("sinaweibo", PrefsHelper.getSinaToken(activity).getUid());
                json.putOpt("userinfo", userinfo);
                String targerStr = json.toString();
                PrefsHelper.putString(activity, "userinfo","user_userinfo",targerStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (obj != null) {
                activity.showToast(obj.optString("msg"));
            }
            PrefsHelper.clearSinaToken(activity);
        }
    }
}
