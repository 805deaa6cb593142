/*
 * Handles a tap on a top category: it highlights that row, rebuilds the subcategory list for it
 * and installs a SceneSubClickListener that remembers the tapped index. No shops load until a
 * subcategory is tapped.
 */
package com.lorbevex.nextapp.roam;

import android.view.View;
import android.widget.AdapterView;

class SceneCategoryClickListener implements AdapterView.OnItemClickListener {
	final RomaSceneListFragment fragment;
	
	SceneCategoryClickListener(RomaSceneListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
			fragment.categoryAdapter.setSelected(position);
			fragment.categoryAdapter.notifyDataSetInvalidated();
			// Reads categories at the tapped position, so categories must already hold a list for
			// every top category row.
			fragment.subAdapter = new SubCategoryAdapter(fragment.getActivity(),fragment.categories,position);
			fragment.subList.setAdapter(fragment.subAdapter);
			fragment.subList.setOnItemClickListener(new SceneSubClickListener(this, position));
		}
	
}
