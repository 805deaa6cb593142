/*
 * Handles a tap in the subcategory list after a top category was chosen: the index captured at
 * creation picks the top category and the tapped position picks the subcategory. It writes
 * category, categoryId and title on the fragment, updates the right button label and schedules
 * SceneSubRefreshTask 200 ms later.
 */
package com.lorbevex.nextapp.roam;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.model.ContactSource;

import java.util.List;

class SceneSubClickListener implements AdapterView.OnItemClickListener {
	final SceneCategoryClickListener categoryListener;
	private final int categoryIndex;
	
	SceneSubClickListener(SceneCategoryClickListener categoryListener, int index) {
		this.categoryListener = categoryListener;
		categoryIndex = index;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		categoryListener.fragment.categoryBg.setVisibility(View.GONE);
		// Top category indexes 0 to 3 become categories 1 to 4, e.g. index 2 gives category 3.
		categoryListener.fragment.category = categoryIndex+1;
		List level = (List)categoryListener.fragment.categories.get(categoryIndex);
		categoryListener.fragment.categoryId = ((ContactSource)level.get(position)).getId();
		((RoamUI)categoryListener.fragment.getActivity()).setRightButtonText(((ContactSource)level.get(position)).getName(),2);
		categoryListener.fragment.title = ((ContactSource)level.get(position)).getName();
		new Handler().postDelayed(new SceneSubRefreshTask(this), 200);
	}
}
