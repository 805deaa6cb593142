// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): keyword search for places,
// optionally within a circle, answered page by page from the PlaceSource in use (PlaceSources), off the
// main thread with the reply on it. Codes as GeocodeSearch: 0 success, 27 source unreachable, 24 refused.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceSources;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/**
	 * What to search: keyword, category, city; and which page (from 0) of which size to return. A
	 * query is equal only to itself: the answer of a search carries its searcher's query, so the app
	 * tells the answers to its current query from those of an earlier one with the same words.
	 */
	public static class Query implements Cloneable {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public String getQueryString() {
			return query;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getPageNum() {
			return pageNum;
		}

		@Override
		public Query clone() {
			Query copy = new Query(query, category, city);
			copy.pageSize = pageSize;
			copy.pageNum = pageNum;
			return copy;
		}
	}

	/** A circle of radius metres around center. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}

		public LatLonPoint getCenter() {
			return center;
		}

		public int getRange() {
			return radius;
		}
	}

	private final Context context;
	private final Query query;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Searches for the page the query names now; later changes to the query do not affect this search. */
	public void searchPOIAsyn() {
		final Query asked = query.clone();
		final SearchBound area = bound;
		new Thread(new Runnable() {
			public void run() {
				PoiResult result = null;
				int code = 0;
				try {
					List<PoiItem> all = PlaceSources.get().searchPoi(context, asked.getQueryString(), asked.getCategory(),
							asked.getCity(), area != null ? area.getCenter() : null, area != null ? area.getRange() : 0);
					int size = Math.max(1, asked.getPageSize());
					int pageCount = (all.size() + size - 1) / size;
					ArrayList<PoiItem> page = new ArrayList<PoiItem>();
					int from = asked.getPageNum() * size;
					for (int i = from; i >= 0 && i < all.size() && i < from + size; i++) {
						page.add(all.get(i));
					}
					result = new PoiResult(query, pageCount, page);
				} catch (IOException e) {
					code = 27;
				} catch (RuntimeException e) {
					code = 24;
				}
				final PoiResult reply = result;
				final int rCode = code;
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onPoiSearched(reply, rCode);
						}
					}
				});
			}
		}, "PoiSearch").start();
	}
}
