/*
 * Maps sort keys to 27 sections, A to Z by first letter plus "#" for everything else, and maps
 * between list positions and sections for fast scrolling. buildIndex records each section's first
 * position, then empty sections borrow the previous section's start so lookups by section still
 * land on a row. The binary searches assume those starts ascend, which holds when the list arrives
 * grouped in section order.
 */
package com.lorbevex.nextapp.city;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CitySectionIndex implements SectionIndexer {
	
	private static String OTHER_SECTION = "#";
	private static String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER_SECTION };
	/**
	 * Index of "#" in SECTIONS, returned for null, blank or non-letter keys.
	 */
	private static int SECTION_COUNT = 26;
	private int itemCount;
	private int[] sectionPositions;
	private int[] sectionStarts;
	
	public CitySectionIndex(List cities) {
		itemCount = cities.size();
		buildIndex(cities);
	}
	
	public String getSectionLabel(String s) {
		int i = getSectionIndex(s);
		return SECTIONS[i];
	}
	
	/**
     * Replaces the indexed items and rebuilds the index.
     */
    public void setItems(List items){
    	itemCount = items.size();
    	buildIndex(items);
    }
	
	public boolean hasPosition(int position) {
		// Takes a section index: true when that section holds an item, since sectionPositions
		// keeps -1 for empty sections.
		return sectionPositions[position] != -1;
	}

	/**
	 * Example: " beijing" trims and upper-cases to "B", giving 1; "3rd" or "" gives 26.
	 */
	public int getSectionIndex(String s) {
		if (s == null) {
			return SECTION_COUNT;
		}
		s = s.trim();
		if (s.length() == 0) {
			return SECTION_COUNT;
		}
		String s1 = String.valueOf(s.charAt(0)).toUpperCase();
		
		int j =SECTIONS.length;
		for (int k = 0; k < j; k++) {
			if (SECTIONS[k].equals(s1)) {
				return k;
			}
		}
		
		return SECTION_COUNT;
	}

	public void buildIndex(List cities) {
		int len = SECTIONS.length;
		this.sectionStarts = new int[len];
		this.sectionPositions = new int[len];
		Arrays.fill(sectionStarts, -1);
		Arrays.fill(sectionPositions, -1);

		int i = 0;

		for (Iterator it = cities.iterator(); it.hasNext();) {
			CityEntry local = (CityEntry) it.next();
			int section = getSectionIndex(local.getSortKey());
			if (sectionStarts[section] == -1) {
				sectionStarts[section] = i;
			}
			if (sectionPositions[section] == -1) {
				sectionPositions[section] = i;
			}
			i++;
		}
		
		// Empty sections point at the start of the previous non-empty one
		int last = -1;
        // Example: keys Anshan, Baoding, Dalian give A=0, B=1, D=2; C becomes 1 and E through #
        // become 2, while leading empty sections stay -1.
        for(int j = 0; j < len; j++)
        {
            if(sectionStarts[j] == -1)
                sectionStarts[j] = last;
            last = sectionStarts[j];
        }

	}

	public boolean isSectionStart(int section) {
		// Takes a list position and is true when some section starts there, so each header is
		// drawn once.
		return Arrays.binarySearch(sectionStarts, section) > -1;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// An empty section yields the previous section's start, or -1 if none precedes it.
		return sectionIndex >= 0 && sectionIndex < SECTIONS.length ? sectionStarts[sectionIndex] : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= itemCount) {
			return -1;
		}
		int index = Arrays.binarySearch(sectionStarts, position);
		// When not found, -index-2 is the slot before the insertion point, the last start below
		// the position; the loop then steps back over borrowed duplicates, e.g. position 1 with
		// starts 0,1,1 returns B, not C.
		index = index >= 0 ? index : -index - 2;
		while (index > 0 && sectionStarts[index - 1] == sectionStarts[index]) {
			index--;
		}
		return index;
	}

	@Override
	public Object[] getSections() {
		// Returns the shared static array itself, so a caller's changes affect every instance.
		return SECTIONS;
	}

}
