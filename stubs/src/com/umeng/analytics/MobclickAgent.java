// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page sessions only.
// Written from the app's calls; it keeps the session times in the process and writes them to the log.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** Start time (elapsed ms) of each page that is resumed now, keyed by its class name. */
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

    /** Called from a screen's onResume: starts a page session. */
    public static synchronized void onResume(Context context) {
        if (context == null) {
            return;
        }
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    /** Called from a screen's onPause: ends the page session and records how long it lasted. */
    public static synchronized void onPause(Context context) {
        if (context == null) {
            return;
        }
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            Log.d(TAG, "page " + page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
