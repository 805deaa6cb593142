package com.lorbevex.nextapp.ui.group;

import android.support.v4.app.FragmentManager;

import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.HomeGroupRecommendFragment;

/**
 * Hosts HomeGroupRecommendFragment: the recommended (interest) groups. Reached from the home
 * tab's interest-group row. The fragment brings its own title bar (back, title), so the screen
 * holds only the fragment.
 */
public class GroupRecommendUI extends BaseFragmentActivity {

	/**
	 * The fragment fills the content view. After a re-creation the fragment manager has already
	 * restored it, so it is added only once; the intent extras become its arguments.
	 */
	@Override
	protected void initLayout() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.findFragmentById(android.R.id.content) == null) {
			manager.beginTransaction()
					.add(android.R.id.content, HomeGroupRecommendFragment.newInstance(getIntent().getExtras()))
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
