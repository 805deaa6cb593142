/*
 * Static wrappers over private-mode SharedPreferences, addressed by a file name (table) and a key.
 * Most methods return a fixed default ("", null, true or false) or do nothing when the context is
 * null. Shared login data lives in the userinfo file, while third-party tokens and friend notes
 * use files suffixed with the signed-in user's uid, so those methods need
 * NextApplication.currentUser set. Each write calls commit, which finishes the disk write before
 * returning.
 */
package com.lorbevex.nextapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lorbevex.nextapp.NextApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Map;

public class PrefsHelper {
    /**
     * Returns "" both for a missing key and for a null context, so an absent value reads the same
     * as an empty one.
     */
    public static String getString(Context context, String table, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(table, Context.MODE_PRIVATE).getString(key, "");
    }
    
    /**
     * Sets the two login entries to "" rather than removing them; removeUserInfo removes
     * user_userinfo itself.
     */
    public static void clearUserInfo(Context context) {
    	if (context == null) {
            return;
        }
    	SharedPreferences.Editor mSharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
    	mSharedPreferences.putString("user_login_data", "");
    	mSharedPreferences.putString("user_userinfo", "");
		mSharedPreferences.commit();
    }

    /**
     * Returns every entry in the userinfo file through getAll, or null when there is no context.
     */
    public static Map getAllUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getAll();
    }

    public static void clearSinaToken(Context context) {
        if (context == null) {
            return;
        }
        // The file name is the prefix, an underscore and the uid, e.g. user_info_for_sina_1001 for
        // uid 1001.
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info_for_sina".concat("_").concat(NextApplication.currentUser.getUid()), Context.MODE_PRIVATE).edit();
        // The empty puts are followed by removes of the same keys in one editor, so after commit
        // the three keys are absent.
        editor.putString("uid", "");
        editor.putString("access_token", "");
        editor.putString("expires_in", "");
        editor.remove("uid");
        editor.remove("access_token");
        editor.remove("expires_in");
        editor.commit();
    }

    public static void clearTencentToken(Context context) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences("user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid()), Context.MODE_PRIVATE).edit();
        // Empties the whole per-user tencent file, not just token keys.
        editor.clear();
        editor.commit();
    }

    public static String getTencentString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid()), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putTencentString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences("user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid()), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * With a context it always returns a token object; with nothing stored, that object has empty
     * uid and token and expiry 0.
     */
    public static Oauth2AccessToken getSinaToken(Context context) {
        if (context == null) {
            return null;
        }
        String key = "user_info_for_sina".concat("_").concat(NextApplication.currentUser.getUid());
        Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        mAccessToken.setUid(sp.getString("uid", ""));
        mAccessToken.setToken(sp.getString("access_token", ""));
        // Read with getLong to match the putLong in saveSinaToken; a value of another type under
        // this key makes getLong throw ClassCastException.
        mAccessToken.setExpiresTime(sp.getLong("expires_in", 0));
        return mAccessToken;
    }

    public static void saveSinaToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        String key = "user_info_for_sina".concat("_").concat(NextApplication.currentUser.getUid());
        Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.commit();
    }

    /**
     * Missing keys read as true; getBooleanDefaultFalse is the same lookup with a false default.
     */
    @Deprecated
    public static boolean getBooleanDefaultTrue(Context context, String table, String key) {
        if (context == null) {
            return true;
        }
        return context.getSharedPreferences(table, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static boolean getBooleanDefaultFalse(Context context, String table, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(table, Context.MODE_PRIVATE).getBoolean(key, false);
    }
    
    /**
     * Requires a non-null context, because getSharedPreferences is called directly.
     */
    public static void putInt(Context context, String table, String key, int value) {
        Editor editor = context.getSharedPreferences(table, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String table, String key, boolean value) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences(table, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void removeUserInfo(Context context) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.remove("user_userinfo");
        editor.commit();
    }
    
    public static void removeUserInfoKey(Context context, String key) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * The preferences file is created on its first write if it does not exist yet.
     */
    public static void putString(Context context, String table, String key, String value) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences(table, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * The notes file name is friend_note followed directly by the uid, e.g. friend_note1001.
     */
    public static void removeFriendNote(Context context, String key) {
        if (context == null) {
            return;
        }
        Editor editor = context.getSharedPreferences("friend_note" + NextApplication.currentUser.getUid(), Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
