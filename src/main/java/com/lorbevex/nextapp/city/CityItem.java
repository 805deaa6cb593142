/*
 * A city row whose getName and getCityName return the same name and whose getPinyin returns the
 * sort key; changing the key with setSortKey after sorting leaves order and section index stale.
 */
package com.lorbevex.nextapp.city;

public class CityItem implements CityEntry{
	
	private String name;
	private String sortKey;
	
	public CityItem(String name,String sortKey) {
		this.name = name;
		setSortKey(sortKey);
	}
	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	
	@Override
	public String getName(){
		return name;
	}

	public String getCityName() {
		return name;
	}
	
	public String getPinyin(){
		return sortKey;
	}

	@Override
	public String getSortKey() {
		return sortKey;
	}


}
