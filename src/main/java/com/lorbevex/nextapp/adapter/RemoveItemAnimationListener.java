/*
 * When a removal animation ends, removes one ShopDetail from the owning SceneAdapter's items and
 * selected collections and then notifies it, so the row stays visible until the animation
 * finishes.
 */
package com.lorbevex.nextapp.adapter;

import android.view.animation.Animation;

import com.lorbevex.nextapp.model.ShopDetail;

class RemoveItemAnimationListener implements Animation.AnimationListener {
    
    private final ShopDetail message;
    final SceneAdapter owner;

    RemoveItemAnimationListener(SceneAdapter owner, ShopDetail message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.items.remove(message);
        owner.selected.remove(message);
        owner.notifyDataSetChanged();
    }
}
