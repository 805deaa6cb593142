// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.model.AccountModel): the signed-in account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
