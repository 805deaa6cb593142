/*
 * Compares CountryCode entries by getSortLetter for an alphabetic index with two marker letters
 * pinned at the ends; compare only delegates to compareBykey.
 */
package com.lorbevex.nextapp.util;

import com.lorbevex.nextapp.model.CountryCode;

import java.util.Comparator;

/**
 * 以CountryCode的code（a,b,c,d...）为字段
 * 
 * 
 */
public class IndexComparator implements Comparator<CountryCode> {

	@Override
	public int compare(CountryCode key1, CountryCode key2) {
		return this.compareBykey(key1, key2);
	}

	/**
	 * 按a-z排序，@排在最前面，#排在最末尾
	 */
	public int compareBykey(CountryCode key1, CountryCode key2) {
		// "@" sorts before everything and "#" after. Equal letters, including two "@" codes,
		// give 0. getCode must be non-null.
		int order = 0;
		if (key1.getSortLetter().equals(key2.getSortLetter())) {
			order = 0;
		} else if (key1.getSortLetter().equals("@") || key2.getSortLetter().equals("#")) {
			order = -1;
		} else if (key1.getSortLetter().equals("#") || key2.getSortLetter().equals("@")) {
			order = 1;
		} else {
			String code1 = key1.getSortLetter();
			String code2 = key2.getSortLetter();
			// compareTo uses UTF-16 char values, so uppercase sorts before lowercase: "B" comes
			// before "a".
			order = code1.compareTo(code2);
		}
		return order;
	}
}
