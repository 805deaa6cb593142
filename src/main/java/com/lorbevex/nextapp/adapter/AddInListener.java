/*
 * Declares no callback methods, so implementers have nothing to supply.
 */
package com.lorbevex.nextapp.adapter;

public interface AddInListener {
	
}
