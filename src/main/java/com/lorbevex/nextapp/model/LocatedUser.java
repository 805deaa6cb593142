/*
 * UserInfo usable as a CityEntry, which exposes the inherited name and sorts by the city name from
 * setCityName, null until that is set.
 */
package com.lorbevex.nextapp.model;

import com.lorbevex.nextapp.city.CityEntry;

public class LocatedUser extends UserInfo implements CityEntry {
	private String cityName;

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getSortKey() {
		return cityName;
	}

}
