// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.IUiListener): result listener, under the clear
// names some screens use (others use the obfuscated form com.tencent.tauth.b).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
