// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.ReqParam): request parameters.
// A value is sent as text, except a Bitmap, which is sent as a picture part.
package com.tencent.weibo.sdk.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReqParam {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public ReqParam() {
    }

    /** Adds the parameter, or replaces its earlier value. */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    Map<String, Object> getParams() {
        return params;
    }
}
