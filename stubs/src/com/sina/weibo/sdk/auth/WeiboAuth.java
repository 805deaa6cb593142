// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuth): sign-in with the app key.
// It plays the Weibo sign-in service: no real account is involved. The account it hands back is made from
// the app key and the device, so one device and app key always get the same uid; every sign-in issues a
// fresh access token. The accounts signed in during this process are kept (openapi.UsersAPI reads them).
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboAuth {

    /** authorize type: hand back an authorization code only. */
    public static final int OBTAIN_AUTH_CODE = 0;
    /** authorize type: hand back the access token. */
    public static final int OBTAIN_AUTH_TOKEN = 1;

    /** Lifetime of an issued token, in seconds (30 days). */
    static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    /** The app's sign-in settings: app key, redirect URL and the permissions asked for. */
    public static class AuthInfo {
        final Context context;
        final String appKey;
        final String redirectUrl;
        final String scope;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            this.context = context;
            this.appKey = appKey;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> names = new LinkedHashMap<String, String>();

    private final AuthInfo authInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.authInfo = new AuthInfo(context, appKey, redirectUrl, scope);
    }

    /** Signs in and hands the result to the listener on the main thread. */
    public void authorize(final WeiboAuthListener listener, final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(authInfo.appKey) || TextUtils.isEmpty(authInfo.redirectUrl)) {
                    listener.onWeiboException(new WeiboException("app key and redirect URL are required"));
                    return;
                }
                Bundle values = new Bundle();
                if (type == OBTAIN_AUTH_CODE) {
                    values.putString("code", randomHex(16));
                } else {
                    String uid = accountUid();
                    synchronized (WeiboAuth.class) {
                        names.put(uid, "w" + uid);
                    }
                    values.putString("uid", uid);
                    values.putString("access_token", "2.00" + randomHex(16));
                    values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
                }
                listener.onComplete(values);
            }
        });
    }

    /** The uid of this device's account for this app key: ten digits from a digest of the request. */
    private String accountUid() {
        String device = Settings.Secure.getString(authInfo.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = authInfo.appKey + "|" + (device == null ? "" : device);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes(Charset.forName("UTF-8")));
            BigInteger n = new BigInteger(1, digest).mod(BigInteger.valueOf(9000000000L));
            return String.valueOf(1000000000L + n.longValue());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every account this stand-in signed in, in the order of their first sign-in: uid to screen name. */
    public static synchronized Map<String, String> accounts() {
        return new LinkedHashMap<String, String>(names);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
