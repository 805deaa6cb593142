/*
 * Callback reporting a string together with a boolean result.
 */
package com.lorbevex.nextapp.callback;

public interface StringBoolCallback{
	public void onResult(String str, boolean result);
}
