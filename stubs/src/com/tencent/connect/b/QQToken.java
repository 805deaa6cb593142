// Stand-in for the Tencent QQ open SDK: the app's token that the share API (com.tencent.connect.c.a) is made
// with. Only the app id is known; sharing needs no signed-in QQ account.
package com.tencent.connect.b;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
