/*
 * Single-method callback that passes one string value to its listener.
 */
package com.lorbevex.nextapp.callback;

public interface StringCallback{
	public void onValue(String value);
}
