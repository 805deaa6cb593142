/*
 * Plain record for one page: its item, position, width factor, offset and scrolling flag.
 */
package com.lorbevex.nextapp.custom;

class PageItemInfo {
	Object item;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
}
