/*
 * Builds a sized image URL from a base URL, using width, height, type and quality strings that
 * default to 200, 200, 2 and 80.
 */
package com.lorbevex.nextapp.model;

import android.text.TextUtils;

public class ImageUrlBuilder {
	private String width = "200";
	private String height = "200";
	private String type = "2";
	private String quality = "80";

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setType(String type) {
		this.type = type;
	}

	protected String buildPicUrl(String baseUrl) {
		if (TextUtils.isEmpty(baseUrl)) {
			return "";
		} else {
			// The extension is repeated at the end, e.g. "a/b.jpg" gives
			// "a/b.jpg_200_200_2_80.jpg" with the defaults.
			return (baseUrl + "_" + width + "_" + height + "_").concat(type + "_" + quality
					+ baseUrl.substring(baseUrl.lastIndexOf(".")));
		}
	}
}
