/*
 * Keeps a singleton table pairing smiley text tokens with values, plus one regex that matches any
 * token literally. init must run before getInstance returns anything but null. resolveSmileys
 * scans text with that regex and joins the mapped values with commas. addSmiley prepends a new
 * pair and rebuilds the regex so later scans see it.
 */
package com.lorbevex.nextapp.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager {
	
	public String[] smileyTexts;
	public String[] smileyValues;

	private final HashMap lookup;
	private Pattern pattern;
	private static SmileyManager instance;
	public static int index = 0;
	
	private SmileyManager(String[] texts, String[] values) {
		smileyTexts = texts;
		smileyValues = values;
		lookup = buildLookup();
		pattern = buildPattern();
	}

	public static SmileyManager getInstance() {
		return instance;
	}
	
	public static void init(String[] texts, String[] values) {
		instance = new SmileyManager(texts, values);
	}
	

	private HashMap buildLookup() {
		// Texts and values are paired by index, so their lengths must match; a repeated text keeps
		// the value of its last occurrence.
		if (smileyValues.length != smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}
		
		HashMap lookup = new HashMap(smileyTexts.length);
		for (int i = 0; i < smileyTexts.length; i++) {
			lookup.put(smileyTexts[i], smileyValues[i]);
		}
		return lookup;
	}

	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(3 * smileyTexts.length);
		// Build a regex that looks like (:-)|:-(|...), but escaping the smilies
		// properly so they will be interpreted literally by the regex matcher.
		patternString.append('(');
		for (String s : smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Replace the extra '|' with a ')'
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	public String resolveSmileys(CharSequence text) {
		StringBuffer builder = new StringBuffer();
		// Only text containing '@' is scanned; otherwise the result is empty. Example: with ':)'
		// mapped to 'a' and ':(' to 'b', the text '@x :) :(' becomes 'a,b'.
		if (!TextUtils.isEmpty(text) && text.toString().contains("@")) {
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				String cs = (String) lookup.get(matcher.group());
				builder.append(cs).append(",");
			}
			if (builder.length() != 0) {
				// Drops the trailing comma left by the loop.
				builder.delete(builder.lastIndexOf(","),builder.length());
			}
		} 
		return builder.toString();
	}
		
	public void addSmiley(String smileyText,String index) {
		if (instance != null) {
			boolean b = false;
			// Duplicates are detected by value, not by text.
			for (int i = 0; i < smileyValues.length; i++) {
				if (TextUtils.equals(smileyValues[i], index)) {
					b = true;
					break;
				}
			}
			if (!b) {
				String[] texts = new String[smileyTexts.length + 1];
				String[] smileyValue = new String[smileyValues.length + 1];
				// The new pair goes first. Regex alternation tries earlier alternatives first, so
				// the new token wins where tokens overlap at the same position.
				for (int i = 0; i < smileyValue.length; i++) {
					if (i == 0) {
						texts[i] = smileyText;
						smileyValue[i] = index;
					}else {
						texts[i] = smileyTexts[i-1];
						smileyValue[i] = smileyValues[i-1];
					}
				}
				smileyTexts = texts;
				smileyValues = smileyValue;
				lookup.put(smileyText, index);
				pattern = buildPattern();
			}
		}else {
			init(new String[]{smileyText},new String[]{index});
		}
	}
}
