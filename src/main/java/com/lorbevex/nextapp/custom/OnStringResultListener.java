/*
 * Single-method callback that hands one string result to whoever implements it.
 */
package com.lorbevex.nextapp.custom;

public interface OnStringResultListener {
	public void onResult(final String result);
}
