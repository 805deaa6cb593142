/*
 * Single-method callback delivering a raw, untyped List to its listener.
 */
package com.lorbevex.nextapp.callback;

import java.util.List;

public interface ListCallback{
	public void onList(List maps);
}
