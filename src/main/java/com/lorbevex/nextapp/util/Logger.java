/*
 * Static debug, info and error hooks that NetRequest, ResponseListener and LikeStore call.
 */
package com.lorbevex.nextapp.util;

// Logging is a no-op.
public class Logger {

    public static void debug(String tag, String message) {
    }

    @SuppressWarnings("unused")
	public static void info(String message, String json) {
    }

    @SuppressWarnings("unused")
	public static void error(String tag, String message) {
    }
}
