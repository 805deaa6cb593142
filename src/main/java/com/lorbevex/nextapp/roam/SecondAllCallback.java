/*
 * Receives the category table for RomaSceneListFragment and builds fragment.categories, one
 * ContactSource list per top category. It then selects the first subcategory of the first
 * category, shows its name, builds the subcategory list and starts loading shops for it.
 */
package com.lorbevex.nextapp.roam;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.ContactSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SecondAllCallback implements ResponseCallback {
	final RomaSceneListFragment fragment;
	
	SecondAllCallback(RomaSceneListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * On failure only the spinner stops; categories stay null, so the next refresh or category
	 * toggle requests them again.
	 */
	public void onError(VolleyError error, int code, String message) {
		fragment.refreshLayout.setRefreshing(false);
	}

	public void onRequestStart() {
		
	}

	public void onSuccess(JSONObject json) {
		// A new list replaces any earlier table.
		fragment.categories = new ArrayList();
		JSONObject jsonData = json.optJSONObject("data");
		
		// one subcategory list per top category, keyed c_1 to c_4
		for(int i =1;i<=4;i++) {
			JSONArray tempArray = jsonData.optJSONArray("c_"+i);
			List tempList = new ArrayList();
			for(int j=0;j<tempArray.length();j++) {
				tempList.add(new ContactSource().fromJson(tempArray.optJSONObject(j)));
			}
			fragment.categories.add(tempList);
		}
		fragment.category = 1;
		List level = (List)fragment.categories.get(0);
		// The default selection is category 1 with the id of the first entry in c_1.
		fragment.categoryId = ((ContactSource)level.get(0)).getId();
		RoamUI ui = (RoamUI)fragment.getActivity();
		// If the fragment has no activity, the categories and selection are still stored, but no
		// label, list or shop load is updated.
		if(ui!=null) {
			ui.setRightButtonText(((ContactSource)level.get(0)).getName(),2);
			fragment.title = ((ContactSource)level.get(0)).getName();
			fragment.refreshSubCategories();
			fragment.loadScenes(1,fragment.category,fragment.categoryId,"");
		}
		
	}
	
}
