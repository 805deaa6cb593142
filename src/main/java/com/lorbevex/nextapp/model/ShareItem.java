package com.lorbevex.nextapp.model;

/**
 * One cell of a share panel: its label and the drawable shown above it. The no-argument form
 * is an empty placeholder cell.
 */
public class ShareItem {
	private String label;
	private int iconRes;

	public ShareItem() {
	}

	public ShareItem(String label, int iconRes) {
		this.label = label;
		this.iconRes = iconRes;
	}

	public String getLabel() {
		return label;
	}

	public int getIconRes() {
		return iconRes;
	}
}
