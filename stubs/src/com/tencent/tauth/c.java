// Stand-in for the Tencent QQ open SDK: com.tencent.tauth.c is the obfuscated name of the SDK's error (UiError).
package com.tencent.tauth;

public class c {

    /** Error message. */
    public String b;
    /** Error code. */
    public int c;

    public c(int code, String message) {
        this.c = code;
        this.b = message;
    }
}
