/*
 * Runs when the collapse animation of a deleted group row ends: it removes the group at the stored
 * position from ContactManagerUI's list, flags the row's holder as removed so the adapter inflates
 * a new view instead of reusing it, and refreshes the adapter.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.view.animation.Animation;

class ContactDeleteAnimListener implements Animation.AnimationListener {
    private final ContactManagerDeleteCallback outer;
    private final int position;
    private final View view;

    ContactDeleteAnimListener(ContactManagerDeleteCallback contactManagerDeleteCallback, int position, View view) {
        outer = contactManagerDeleteCallback;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal waits for the animation end, so the row keeps its place while it collapses.
        outer.ui.contactGroups.remove(position);
        ContactItemHolder holder = (ContactItemHolder) view.getTag();
        holder.removed = true;
        outer.ui.adapter.notifyDataSetChanged();
    }
}
