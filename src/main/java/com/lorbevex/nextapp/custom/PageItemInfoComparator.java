/*
 * Orders PageItemInfo records by ascending position by subtracting the positions. For example,
 * positions 3 and 5 give -2, so 3 sorts first.
 */
package com.lorbevex.nextapp.custom;

import java.util.Comparator;

class PageItemInfoComparator implements Comparator<PageItemInfo> {
	public int compareByPosition(PageItemInfo pageItemInfo, PageItemInfo pageItemInfo2) {
        return pageItemInfo.position - pageItemInfo2.position;
    }

	@Override
	public int compare(PageItemInfo pageItemInfo, PageItemInfo pageItemInfo2) {
		return compareByPosition(pageItemInfo, pageItemInfo2);
	}
}
