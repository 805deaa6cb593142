package com.lorbevex.nextapp.model;

import java.io.Serializable;

/**
 * One entry of the country-code list: the country's name, its dialling code and the letter its
 * row is sorted and grouped under.
 */
public class CountryCode implements Serializable {
	private String name;
	private String code;
	private String sortLetter;

	/**
	 * Reads one entry of R.string.country_code, written "name|code|letter", for example
	 * "China|86|C". Without a letter part the first character of the name is used.
	 */
	public void parse(String entry) {
		String[] parts = entry.trim().split("\\|");
		setName(parts[0].trim());
		setCode(parts.length > 1 ? parts[1].trim() : "");
		setSortLetter(parts.length > 2 && parts[2].trim().length() > 0 ? parts[2].trim().toUpperCase() : name.substring(0, 1).toUpperCase());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
