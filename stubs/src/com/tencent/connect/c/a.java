// Stand-in for the Tencent QQ open SDK: com.tencent.connect.c.a is the obfuscated name of the share API
// (QQShare). a(activity, params, listener) plays the QQ client: it checks the share parameters the way QQ
// would and then, as after the user has shared, hands the listener its result on the main thread.
// The app passes the listener under its obfuscated (tauth.b) or its clear (IUiListener) name.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.b.QQToken;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class a {

    /** Error code for share parameters QQ cannot use. */
    static final int ERROR_PARAM = -6;

    /** The parameters of every share QQ took in this process, oldest first: what the user would see shared. */
    public static final List<Bundle> shared = new ArrayList<Bundle>();

    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a(Context context, QQToken token) {
        this.token = token;
    }

    public void a(Activity activity, final Bundle params, final com.tencent.tauth.b listener) {
        final String error = check(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.a(new com.tencent.tauth.c(ERROR_PARAM, error));
                } else {
                    keep(params);
                    listener.a(result());
                }
            }
        });
    }

    public void a(Activity activity, final Bundle params, final IUiListener listener) {
        final String error = check(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(new UiError(ERROR_PARAM, error));
                } else {
                    keep(params);
                    listener.onComplete(result());
                }
            }
        });
    }

    private static void keep(Bundle params) {
        synchronized (shared) {
            shared.add(new Bundle(params));
        }
    }

    /** Returns why QQ would refuse the share, or null when it can be shared. */
    private String check(Bundle params) {
        if (token == null || TextUtils.isEmpty(token.getAppId())) {
            return "no app id";
        }
        int type = params.getInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        if (type == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            String path = params.getString("imageLocalUrl");
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                return "imageLocalUrl is not a local picture";
            }
            return null;
        }
        if (type == QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
            if (TextUtils.isEmpty(params.getString("targetUrl"))) {
                return "targetUrl is empty";
            }
            if (TextUtils.isEmpty(params.getString("title"))) {
                return "title is empty";
            }
            return null;
        }
        return "unsupported req_type " + type;
    }

    /** The answer QQ gives for a share that went through. */
    private static JSONObject result() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
