/*
 * Orders city entries for the list: keys starting with a letter come first, then keys starting
 * with any other character, then empty or null keys, with String.compareTo breaking ties inside
 * the first two groups.
 */
package com.lorbevex.nextapp.city;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityComparator implements Comparator {

	public int compareCities(CityEntry CityEntry1, CityEntry CityEntry2) {
		// This value stands only when the first key is empty: it sorts after a non-empty second
		// key (1) and ties with an empty one (0).
		int result = TextUtils.isEmpty(CityEntry2.getSortKey()) ? 0 : 1;

		if (!TextUtils.isEmpty(CityEntry1.getSortKey())) {
			if (TextUtils.isEmpty(CityEntry2.getSortKey())) {
				result = -1;
			} else {
				Pattern p = Pattern.compile("^[^a-zA-Z]");
				// Only the first character is tested, e.g. "3rd" against "Beijing" gives 1, so
				// "Beijing" comes first.
				Matcher m1 = p.matcher(CityEntry1.getSortKey().substring(0, 1));
				Matcher m2 = p.matcher(CityEntry2.getSortKey().substring(0, 1));
				if (m1.matches() && m2.matches()) {
					result = CityEntry1.getSortKey().compareTo(CityEntry2.getSortKey());
				} else if (m1.matches()) {
					result = 1;
				} else if (m2.matches()) {
					result = -1;
				} else {
					result = CityEntry1.getSortKey().compareTo(CityEntry2.getSortKey());
				}
			}
		}
		return result;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be CityEntry, or the casts throw ClassCastException.
		return compareCities((CityEntry) arg0, (CityEntry) arg1);
	}
}
