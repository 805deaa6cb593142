/*
 * Scrolls selectedScrollView horizontally to the avatar count times 50dp. For example, 3 avatars
 * give 150dp, which matches the width each avatar takes.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.util.AppUtils;

class ContactScrollTask implements Runnable {
    final ContactLoadHandler owner;

    ContactScrollTask(ContactLoadHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        owner.loader.owner.selectedScrollView.smoothScrollTo(owner.loader.owner.selectedLayout.getChildCount() * AppUtils.dpToPx(owner.loader.owner, 50), 0);
    }
}
