/* Stand-in for the obfuscated request-queue library: v, the listener of a successful reply. */
package com.b.a;

public interface v {
    void a(Object response);
}
