// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.HttpReqWeiBo): one request to the
// open API. The stand-in plays the Tencent Weibo service on this device and sends nothing over the network:
// HttpService runs the request on a worker thread and the answer, made from the request, goes to the
// callback on the thread that made the request (that thread's looper, or the main one), as a ModelResult
// with the JSON body the open API returns ("ret" 0 when done, "msg").
//  - api/t/add, api/t/add_pic (post a status): taken when it carries an access token, an openid and content;
//    answered with the new status id and time; the posts are kept for the process's lifetime.
//  - api/friends/mutual_list: the stand-in knows only the accounts its sign-in (component.sso.AuthHelper) made
//    in this process, one per device, and takes them all to listen to each other: the page (startindex,
//    reqnum) of the other accounts, with hasnext 0 while more follow (the open API's convention).
//  - cgi-bin/oauth2/access_token (refresh): a refresh token the stand-in's sign-in issued gets a fresh access
//    token, in the open API's "key=value&..." form.
// A request without an access token and an openid (a refresh with a refresh token it did not issue) is
// refused with ret 3, as the open API refuses an unauthorized call.
package com.tencent.weibo.sdk.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.ModelResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpReqWeiBo {

    /** Every request the stand-in answered in this process, oldest first: {url, params (text values)}. */
    public static final List<JSONObject> received = new ArrayList<JSONObject>();
    /** Every status posted in this process, oldest first. */
    public static final List<JSONObject> posted = new ArrayList<JSONObject>();

    private final String url;
    private final HttpCallback callback;
    private final Handler handler;
    private ReqParam param = new ReqParam();

    public HttpReqWeiBo(Context context, String url, HttpCallback callback, Class targetClass, String method,
                        int resultType) {
        this.url = url;
        this.callback = callback;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setParam(ReqParam param) {
        this.param = param;
    }

    /** Answers the request and posts the result to the callback. Runs on a worker thread. */
    void execute() {
        final ModelResult result = answer(param.getParams());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private ModelResult answer(Map<String, Object> params) {
        try {
            JSONObject seen = new JSONObject();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                seen.put(e.getKey(), e.getValue() instanceof Bitmap ? "(picture)" : String.valueOf(e.getValue()));
            }
            synchronized (received) {
                received.add(new JSONObject().put("url", url).put("params", seen));
            }
            String path = url == null ? "" : url.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*$", "");
            if (path.equals("cgi-bin/oauth2/access_token")) {
                WeiboToken account = AuthHelper.refresh(text(params, "refresh_token"));
                if (account == null) {
                    return fail(3, "invalid refresh_token");
                }
                String body = "access_token=" + account.accessToken + "&expires_in=" + account.expiresIn
                        + "&refresh_token=" + account.refreshToken + "&openid=" + account.openID
                        + "&name=" + AuthHelper.nameOf(account.openID) + "&nick=" + AuthHelper.nameOf(account.openID);
                return new ModelResult(true, body, "");
            }
            if (TextUtils.isEmpty(text(params, "access_token")) || TextUtils.isEmpty(text(params, "openid"))) {
                return fail(3, "missing access_token or openid");
            }
            if (path.equals("api/friends/mutual_list")) {
                List<String> others = new ArrayList<String>();
                Map<String, String> accounts = AuthHelper.accounts();
                for (String openId : accounts.keySet()) {
                    if (!openId.equals(text(params, "openid"))) {
                        others.add(openId);
                    }
                }
                int start = number(params, "startindex", 0);
                int count = number(params, "reqnum", 30);
                JSONArray info = new JSONArray();
                for (int i = start; i < others.size() && i < start + count; i++) {
                    String name = accounts.get(others.get(i));
                    info.put(new JSONObject().put("openid", others.get(i)).put("name", name).put("nick", name));
                }
                JSONObject data = new JSONObject();
                data.put("hasnext", start + count < others.size() ? 0 : 1);
                data.put("info", info);
                data.put("timestamp", System.currentTimeMillis() / 1000L);
                return ok(data);
            }
            if (path.equals("api/t/add") || path.equals("api/t/add_pic")) {
                if (TextUtils.isEmpty(text(params, "content"))) {
                    return fail(4, "content is empty");
                }
                if (path.equals("api/t/add_pic") && !(params.get("pic") instanceof Bitmap)) {
                    return fail(4, "pic is missing");
                }
                JSONObject data = new JSONObject();
                synchronized (posted) {
                    JSONObject status = new JSONObject();
                    status.put("id", String.valueOf(posted.size() + 1));
                    status.put("openid", text(params, "openid"));
                    status.put("text", text(params, "content"));
                    status.put("pic", params.get("pic") instanceof Bitmap);
                    posted.add(status);
                    data.put("id", status.getString("id"));
                }
                data.put("time", System.currentTimeMillis() / 1000L);
                return ok(data);
            }
            return fail(1, "unknown api " + path);
        } catch (JSONException e) {
            return fail(5, e.getMessage());
        }
    }

    private static String text(Map<String, Object> params, String key) {
        Object v = params.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int number(Map<String, Object> params, String key, int otherwise) {
        try {
            return Integer.parseInt(text(params, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static ModelResult ok(JSONObject data) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("ret", 0);
        body.put("errcode", 0);
        body.put("msg", "ok");
        body.put("data", data);
        return new ModelResult(true, body.toString(), "");
    }

    private static ModelResult fail(int ret, String msg) {
        JSONObject body = new JSONObject();
        try {
            body.put("ret", ret);
            body.put("errcode", ret);
            body.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new ModelResult(false, body.toString(), msg);
    }
}
