// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.UiError): the error IUiListener receives.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
