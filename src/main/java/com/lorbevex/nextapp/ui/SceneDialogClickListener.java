/*
 * When the scene entry is tapped, opens the scene choice dialog built from scene_array and hands
 * the selection to SceneChoiceListener. It does nothing if the event has not loaded, and shows a
 * toast if the event has status 0.
 */
package com.lorbevex.nextapp.ui;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class SceneDialogClickListener implements View.OnClickListener {
	final EventDetailUI eventDetailUi;
	SceneDialogClickListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	@Override
	public void onClick(View v) {
		// The event must be loaded, because SceneChoiceListener reads its roaming flag and
		// coordinates.
		if (eventDetailUi.event == null) {
			return;
		}
		if (eventDetailUi.event != null && eventDetailUi.event.getStatus() == 0) {
			eventDetailUi.showToast(eventDetailUi.getString(R.string.activity_already_end));
		} else {
			String title;
			if (eventDetailUi.event.getSceneType() == 2) {
				title = eventDetailUi.getResources().getString(R.string.select_sence);
			} else {
				title = eventDetailUi.getResources().getString(R.string.change_sence);
			}
			MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.scene_array);
			mdf.setListener(new SceneChoiceListener(this));
			mdf.show(eventDetailUi.getSupportFragmentManager(), "mdf");
		}
	}
}
