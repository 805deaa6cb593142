/*
 * Stand-in for the obfuscated HTTP request-queue library (a Volley build) the app was linked with;
 * no registry serves it. aa: the error every failed request hands its error listener.
 */
package com.b.a;

public class aa extends Exception {

    public aa() {
    }

    public aa(String message) {
        super(message);
    }

    public aa(Throwable cause) {
        super(cause);
    }
}
