/*
 * Callback receiving the position of a row whose join button was clicked.
 */
package com.lorbevex.nextapp.adapter;

public interface OnInviteClickListener {
    void onInvite(int position);
}
