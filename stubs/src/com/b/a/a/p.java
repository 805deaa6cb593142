/* Stand-in for the obfuscated request-queue library: p.a(context) makes a new request queue. */
package com.b.a.a;

import android.content.Context;

import com.b.a.s;

public class p {

    public static s a(Context context) {
        return new s();
    }
}
