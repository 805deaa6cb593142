package com.lorbevex.nextapp.model;

import java.util.List;

/**
 * Count is set independently of items, so it need not equal the list size. nextToken stays null
 * until set.
 */
public class PagedResult {
	private String nextToken;
	private List items;
	private int count;
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param nextToken
	 *            the nextToken to set
	 */
	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * @return the nextToken
	 */
	public String getNextToken() {
		return nextToken;
	}

	/**
	 * @return the items
	 */
	public List getItems() {
		return items;
	}
	
	
}
