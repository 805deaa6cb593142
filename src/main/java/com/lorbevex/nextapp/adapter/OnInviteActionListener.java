/*
 * Callback interface with accept and refuse hooks, each taking one int.
 */
package com.lorbevex.nextapp.adapter;

public interface OnInviteActionListener {
    void onAccept(int i);

    void onRefuse(int i);
}
