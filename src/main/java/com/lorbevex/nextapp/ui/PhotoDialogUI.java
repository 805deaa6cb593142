/*
 * An activity whose four setup hooks from BaseFragmentActivity are all empty, so it sets no layout
 * and no content of its own.
 */
package com.lorbevex.nextapp.ui;

import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;

public class PhotoDialogUI extends BaseFragmentActivity {

	@Override
	protected void initLayout() {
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
