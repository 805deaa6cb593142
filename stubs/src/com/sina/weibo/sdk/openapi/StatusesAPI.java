// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.StatusesAPI): posting to the signed-in account.
// It plays the Weibo service: a post with a valid token is taken and answered, on the main thread, with the
// new status as Weibo returns it (created_at first); the posts are kept for the process's lifetime.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StatusesAPI {

    /** Every status posted in this process, oldest first. */
    public static final List<JSONObject> posted = new ArrayList<JSONObject>();

    private final Oauth2AccessToken accessToken;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StatusesAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Posts text with a picture; lat and lon may be null. */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        JSONObject picture = null;
        if (bitmap != null) {
            try {
                picture = new JSONObject().put("pic_width", bitmap.getWidth()).put("pic_height", bitmap.getHeight());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        post(content, picture, lat, lon, listener);
    }

    /** Posts text with the picture at imageUrl (or an uploaded picture's picId); lat and lon may be null. */
    public void uploadUrlText(String content, String imageUrl, String picId, String lat, String lon,
                              RequestListener listener) {
        JSONObject picture = null;
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(picId)) {
            try {
                picture = new JSONObject().put("original_pic", TextUtils.isEmpty(imageUrl) ? picId : imageUrl);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        post(content, picture, lat, lon, listener);
    }

    private void post(final String content, final JSONObject picture, final String lat, final String lon,
                      final RequestListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || !accessToken.isSessionValid()) {
                    listener.onWeiboException(new WeiboException("invalid access token"));
                    return;
                }
                if (TextUtils.isEmpty(content) || picture == null) {
                    listener.onWeiboException(new WeiboException("a status needs text and a picture"));
                    return;
                }
                try {
                    listener.onComplete(store(content, picture, lat, lon).toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }

    private JSONObject store(String content, JSONObject picture, String lat, String lon) throws JSONException {
        synchronized (posted) {
            JSONObject status = new JSONObject();
            status.put("created_at",
                    new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
            status.put("id", posted.size() + 1);
            status.put("text", content);
            for (Iterator<String> keys = picture.keys(); keys.hasNext(); ) {
                String key = keys.next();
                status.put(key, picture.get(key));
            }
            if (lat != null && lon != null) {
                status.put("geo", new JSONObject().put("lat", lat).put("long", lon));
            }
            status.put("user", new JSONObject().put("id", accessToken.getUid()));
            posted.add(status);
            return status;
        }
    }
}
