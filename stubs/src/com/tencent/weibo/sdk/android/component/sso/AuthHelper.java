// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.AuthHelper): single sign-on.
// It plays the Tencent Weibo client: no real account is involved. The account it signs in is made from the
// request (app id, secret) and the device, so one device and app always get the same open id and name;
// each sign-in issues fresh access and refresh tokens. The result goes to the registered listener on the
// main thread. The tokens it issued are kept for the process's lifetime, so that the open API stand-in
// (network.HttpReqWeiBo) can refresh them.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AuthHelper {

    /** Lifetime of an issued access token, in seconds (7 days). */
    static final long TOKEN_LIFETIME_SECONDS = 7L * 24 * 60 * 60;

    private static final SecureRandom random = new SecureRandom();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static long appId;
    private static String appSecret;
    private static OnAuthListener listener;
    /** Issued tokens by refresh token, and account names by open id. */
    private static final Map<String, WeiboToken> issued = new HashMap<String, WeiboToken>();
    private static final Map<String, String> names = new java.util.LinkedHashMap<String, String>();

    private AuthHelper() {
    }

    public static synchronized void register(Context context, long appId, String appSecret, OnAuthListener listener) {
        AuthHelper.appId = appId;
        AuthHelper.appSecret = appSecret;
        AuthHelper.listener = listener;
    }

    public static synchronized void unregister(Context context) {
        listener = null;
    }

    /** Signs in for the registered app; the result goes to the listener registered at that time. */
    public static void auth(final Context context, String extra) {
        final long id;
        final String secret;
        synchronized (AuthHelper.class) {
            id = appId;
            secret = appSecret;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnAuthListener l;
                synchronized (AuthHelper.class) {
                    l = listener;
                }
                if (l == null) {
                    return;
                }
                if (id <= 0 || TextUtils.isEmpty(secret)) {
                    l.onAuthFail(-1, "app id and secret are required");
                    return;
                }
                String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String openId = md5Hex(id + "|" + secret + "|" + (device == null ? "" : device)).toUpperCase();
                WeiboToken token = new WeiboToken();
                token.openID = openId;
                token.accessToken = randomHex(16);
                token.refreshToken = randomHex(16);
                token.expiresIn = TOKEN_LIFETIME_SECONDS;
                String name = "t" + openId.substring(0, 10).toLowerCase();
                synchronized (AuthHelper.class) {
                    issued.put(token.refreshToken, token);
                    names.put(openId, name);
                }
                l.onAuthPassed(name, token);
            }
        });
    }

    /** A fresh access token for a refresh token this stand-in issued, or null for any other. */
    public static synchronized WeiboToken refresh(String refreshToken) {
        WeiboToken old = issued.get(refreshToken);
        if (old == null) {
            return null;
        }
        WeiboToken token = new WeiboToken();
        token.openID = old.openID;
        token.accessToken = randomHex(16);
        token.refreshToken = old.refreshToken;
        token.expiresIn = TOKEN_LIFETIME_SECONDS;
        issued.put(token.refreshToken, token);
        return token;
    }

    /** Every account this stand-in signed in, in the order of their first sign-in: open id to name. */
    public static synchronized Map<String, String> accounts() {
        return new java.util.LinkedHashMap<String, String>(names);
    }

    /** The name of the account with this open id, "" when the stand-in did not sign it in. */
    public static synchronized String nameOf(String openId) {
        String name = names.get(openId);
        return name == null ? "" : name;
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            return hex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
