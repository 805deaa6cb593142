/*
 * A list row: its display name plus the key read by sorting and section lookup.
 */
package com.lorbevex.nextapp.city;

public interface CityEntry {
	public String getSortKey();
	public String getName();
}
