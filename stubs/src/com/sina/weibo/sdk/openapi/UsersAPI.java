// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.UsersAPI): the signed-in account's friends.
// The stand-in's accounts are made at sign-in and follow nobody, so a valid request is answered with an
// empty page of mutual friends; a token that does not belong to the uid is refused.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

    private final Oauth2AccessToken accessToken;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** One page (count per page, page from 1) of the users uid and its friends both follow. */
    public void betweenFriends(final String uid, final String count, final String page, final String token,
                               final RequestListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || !accessToken.isSessionValid()
                        || !TextUtils.equals(accessToken.getToken(), token)
                        || !TextUtils.equals(accessToken.getUid(), uid)) {
                    listener.onWeiboException(new WeiboException("invalid access token"));
                    return;
                }
                try {
                    JSONObject answer = new JSONObject();
                    answer.put("users", new JSONArray());
                    answer.put("next_cursor", 0);
                    answer.put("previous_cursor", 0);
                    answer.put("total_number", 0);
                    listener.onComplete(answer.toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
