/*
 * Handles a tap in the subcategory list built by refreshSubCategories for the first top category.
 * It hides the picker, sets category 1 and the tapped subcategory's id, updates the right button
 * label and title, then reloads after 200 ms.
 */
package com.lorbevex.nextapp.roam;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.model.ContactSource;

import java.util.List;

class SceneAllClickListener implements AdapterView.OnItemClickListener {
	final RomaSceneListFragment fragment;
	
	SceneAllClickListener(RomaSceneListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.categoryBg.setVisibility(View.GONE);
		fragment.category = 1;
		// The position indexes the first category's list, matching the rows that
		// SubCategoryAdapter built with index 0.
		List level = (List)fragment.categories.get(0);
		fragment.categoryId = ((ContactSource)level.get(position)).getId();
		((RoamUI)fragment.getActivity()).setRightButtonText(((ContactSource)level.get(position)).getName(),2);
		fragment.title = ((ContactSource)level.get(position)).getName();
		new Handler().postDelayed(new SceneAllRefreshTask(this), 200);
	}
}
