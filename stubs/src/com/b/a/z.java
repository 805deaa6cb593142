/* Stand-in for the obfuscated request-queue library: z, the server answered with an error status. */
package com.b.a;

public class z extends aa {

    public final int statusCode;

    public z(int statusCode) {
        super("server error " + statusCode);
        this.statusCode = statusCode;
    }
}
