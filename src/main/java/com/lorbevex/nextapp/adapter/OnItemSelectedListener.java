/*
 * Callback that receives the gid of a group the user picked in a list.
 */
package com.lorbevex.nextapp.adapter;

public interface OnItemSelectedListener {
    void onItemSelected(int gid);
}
