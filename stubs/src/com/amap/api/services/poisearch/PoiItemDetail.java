// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiItemDetail): the detail of one
// place, handed to OnPoiSearchListener.onPoiItemDetailSearched.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(LatLonPoint latLonPoint, String title, String snippet) {
		super(latLonPoint, title, snippet);
	}
}
