/*
 * Saves the friend group's row map to preferences as one string. It first copies the map into the
 * fragment's tagRows field, so it also refreshes that field. The entries are stored under
 * "rowsMap" in the "userinfo" preferences.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.Map;
import java.util.Set;

class FriendRowsMapSaver implements Runnable {
	final FriendFragment fragment;

	FriendRowsMapSaver(FriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.tagRows = this.fragment.tempGroup.getRowsMap();
		// The early return on an empty map matters: without any "#" in the builder, lastIndexOf
		// would give -1 and deleteCharAt would throw.
		if (this.fragment.tagRows == null || this.fragment.tagRows.isEmpty())
			return;
		// stored as "key_value#key_value..."
		StringBuilder builder = new StringBuilder();
		// Entries are written in the map's iteration order. For {a=1, b=2} the builder holds
		// "a_1#b_2#" and becomes "a_1#b_2" after the trailing "#" is removed.
		for (Map.Entry entry : (Set<Map.Entry>) this.fragment.tagRows.entrySet()) {
			builder.append(entry.getKey()).append("_").append(entry.getValue()).append("#");
		}
		builder.deleteCharAt(builder.lastIndexOf("#"));
		PrefsHelper.putString(this.fragment.getActivity(), "userinfo", "rowsMap", builder.toString());
	}
}
