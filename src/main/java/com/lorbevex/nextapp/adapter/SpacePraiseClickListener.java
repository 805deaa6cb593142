/*
 * Opens the praise list screen for a post, passing type 2 and the post id as a string under
 * "doid". The screen is started from the adapter's context, which is cast to Activity for the
 * transition, so that context must be an Activity.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

class SpacePraiseClickListener implements View.OnClickListener {
	final GroupSpaceAdapter adapter;
	private final FeedItem dynamic;
	
	SpacePraiseClickListener(GroupSpaceAdapter adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, PraiseListUI.class);
        i.putExtra("type", 2);
        i.putExtra("doid", dynamic.getDoid()+"");
        adapter.context.startActivity(i);
        AppUtils.applyTransition((Activity)adapter.context, false);
	}

}
