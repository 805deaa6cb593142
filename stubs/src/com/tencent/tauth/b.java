// Stand-in for the Tencent QQ open SDK: com.tencent.tauth.b is the obfuscated name under which the app
// implements the SDK's result listener (IUiListener): a() cancel, a(c) error, a(Object) complete.
package com.tencent.tauth;

public interface b {

    /** The user cancelled. */
    void a();

    /** The request failed. */
    void a(c error);

    /** The request completed; the argument is the answer. */
    void a(Object response);
}
