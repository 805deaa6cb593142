package com.lorbevex.nextapp.ui.contact;

import android.view.MotionEvent;

import com.lorbevex.nextapp.custom.TouchEventListener;

/**
 * Watches touches on the member area while the adapter is in edit mode. A tap that does not move
 * ends edit mode. A touch that moves does not end it.
 */
class GroupSettingTouchListener implements TouchEventListener {
    final DiscussGroupSettingUI owner;

    GroupSettingTouchListener(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Outside edit mode every event is ignored, and touchMoved is not updated.
        if (owner.memberAdapter.isEditing()) {
            switch (event.getActionMasked()) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts with touchMoved false on the owner, so movement from an
                    // earlier gesture does not count.
                    owner.touchMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    owner.touchMoved = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap without movement leaves delete mode
                    if (!owner.touchMoved) {
                        owner.memberAdapter.setEditing(false);
                        // Redraws the rows so they lose their edit state.
                        owner.memberAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
