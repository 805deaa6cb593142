/*
 * Runnable that ErrorListener posts 50 ms after a network error; its run body is empty.
 */
package com.lorbevex.nextapp.util;

class NetworkErrorDelayTask implements Runnable {
	final ErrorListener outer;

	NetworkErrorDelayTask(ErrorListener errorListener) {
        super();
        this.outer = errorListener;
    }

    public void run() {
    }
}
