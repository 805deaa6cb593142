// Stand-in for the Tencent QQ open SDK: com.tencent.connect.b.s is the obfuscated name of the SDK's entry
// object (Tencent): a(appId, context) makes one, a() gives its token for the share API.
package com.tencent.connect.b;

import android.content.Context;

public class s {

    private final QQToken token;

    private s(String appId) {
        this.token = new QQToken(appId);
    }

    public static s a(String appId, Context context) {
        return new s(appId);
    }

    public QQToken a() {
        return token;
    }
}
