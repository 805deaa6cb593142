/* Stand-in for the obfuscated request-queue library: n, the server could not be reached. */
package com.b.a;

public class n extends aa {

    public n(Throwable cause) {
        super(cause);
    }
}
