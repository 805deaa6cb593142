// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.UsersAPI): the signed-in account's friends.
// The stand-in knows only the accounts its sign-in (auth.WeiboAuth) made in this process, and takes them all
// to follow each other: the mutual friends of an account are the other accounts, paged by count and page
// (from 1). A token that does not belong to the uid is refused.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
                    Map<String, String> accounts = WeiboAuth.accounts();
                    accounts.remove(uid);
                    List<String> others = new ArrayList<String>(accounts.keySet());
                    int size = Integer.parseInt(count);
                    int start = (Integer.parseInt(page) - 1) * size;
                    JSONArray users = new JSONArray();
                    for (int i = Math.max(start, 0); i < others.size() && i < start + size; i++) {
                        String name = accounts.get(others.get(i));
                        users.put(new JSONObject().put("id", others.get(i)).put("screen_name", name).put("name", name));
                    }
                    JSONObject answer = new JSONObject();
                    answer.put("users", users);
                    answer.put("next_cursor", start + size < others.size() ? start + size : 0);
                    answer.put("previous_cursor", 0);
                    answer.put("total_number", others.size());
                    listener.onComplete(answer.toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
