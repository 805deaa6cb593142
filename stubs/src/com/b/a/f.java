/* Stand-in for the obfuscated request-queue library: f, the retry policy (timeout, retries, backoff). */
package com.b.a;

public class f {

    final int timeoutMs;
    final int maxRetries;
    final float backoff;

    public f(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }

    public int maxRetriesValue() {
        return maxRetries;
    }

    /** The time-out of the given attempt: each retry multiplies it by (1 + backoff). */
    public int timeoutValue(int attempt) {
        return (int) (timeoutMs * Math.pow(1 + backoff, attempt));
    }
}
