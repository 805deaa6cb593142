/*
 * Mutable label-value record; remark starts empty and kind starts at 1.
 */
package com.lorbevex.nextapp.model;

public class ItemData {
	public String label;
	public String value;
	public String remark;
	public int kind = 1;
	public long time;

	public ItemData() {
		this.remark = "";
	}
}
