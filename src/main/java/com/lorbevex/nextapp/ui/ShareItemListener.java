/*
 * Forwards the index chosen in the share grid to the matching share method on the parent's
 * activity, passing along the text that ShareClickListener left in tempBuffer.
 */
package com.lorbevex.nextapp.ui;

import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class ShareItemListener implements OnIndexSelectedListener {

    final ShareClickListener parent;

    ShareItemListener(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(int index) {
        // Indexes follow the order in which ShareClickListener added the items. Indexes 0 and 1
        // differ only in the boolean passed to shareToWeChat, index 3 sends no text, and any index
        // outside 0 to 4 does nothing.
        switch (index) {
            case 0:
                parent.activity.shareToWeChat(false, parent.activity.tempBuffer.toString());
                break;
            case 1:
                parent.activity.shareToWeChat(true, parent.activity.tempBuffer.toString());
                break;
            case 2:
                // Sends the event id as a string plus the event user's avatar and nickname, so
                // event and its user must be set.
                parent.activity.wxEntryHelper.shareActivityToQq(parent.activity, parent.activity.eventId + "", parent.activity.event.getUser().getAvatar(), parent.activity.event.getUser().getNickname(), parent.activity.tempBuffer.toString());
                break;
            case 3:
                parent.activity.shareToDynamic();
                break;
            case 4:
                parent.activity.shareToContacts(parent.activity.tempBuffer.toString());
                break;
        }
    }
}
