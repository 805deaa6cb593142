/*
 * Runnable that ErrorListener posts 50 ms after a server error; its run body is empty.
 */
package com.lorbevex.nextapp.util;

class ServerErrorDelayTask implements Runnable {
	final ErrorListener outer;
	
	ServerErrorDelayTask(ErrorListener errorListener) {
        super();
        this.outer = errorListener;
    }

    public void run() {
    }
}
