/*
 * Callback that receives a local file path chosen by the user, such as a cached picture's path.
 */
package com.lorbevex.nextapp.adapter;

public interface OnPathSelectedListener {
    void onPathSelected(String path);
}
