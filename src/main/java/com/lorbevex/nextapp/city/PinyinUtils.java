package com.lorbevex.nextapp.city;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into toneless lower-case pinyin, used as the sort and search key of cities
 * and contacts: each run of Han characters becomes its syllables written together
 * ("\u4e0a\u6d77" gives "shanghai"), every other character is kept in lower case, so that keys
 * sort and index as one case. Null gives "".
 */
public class PinyinUtils {

	private static Transliterator hanToLatin;

	public static String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() * 3);
		int i = 0;
		while (i < text.length()) {
			int start = i;
			while (i < text.length() && isHan(text.charAt(i))) {
				i++;
			}
			if (i > start) {
				sb.append(transliterate(text.substring(start, i)).replace(" ", ""));
			} else {
				sb.append(Character.toLowerCase(text.charAt(i)));
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHan(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	/** The ICU transliterator keeps the context of the whole run, so multi-reading characters read right. */
	private static synchronized String transliterate(String han) {
		if (hanToLatin == null) {
			hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return hanToLatin.transliterate(han);
	}
}
