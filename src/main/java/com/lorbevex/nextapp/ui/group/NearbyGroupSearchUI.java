package com.lorbevex.nextapp.ui.group;

import android.support.v4.app.FragmentManager;

import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.NearbyGroupSearchFragment;

/**
 * Hosts NearbyGroupSearchFragment: nearby groups and the tag/keyword group search. Reached from
 * the Found tab and from the group header of the nearby list. The fragment brings its own title
 * bar (back, tabs, create button), so the screen holds only the fragment.
 */
public class NearbyGroupSearchUI extends BaseFragmentActivity {

	/**
	 * The fragment fills the content view. After a re-creation the fragment manager has already
	 * restored it, so it is added only once; the intent extras become its arguments.
	 */
	@Override
	protected void initLayout() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.findFragmentById(android.R.id.content) == null) {
			manager.beginTransaction()
					.add(android.R.id.content, NearbyGroupSearchFragment.newInstance(getIntent().getExtras()))
					.commit();
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}
}
