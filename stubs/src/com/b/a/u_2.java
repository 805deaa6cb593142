/* Stand-in for the obfuscated request-queue library: u_2, the listener of a failed request. */
package com.b.a;

public interface u_2 {
    void a(aa error);
}
