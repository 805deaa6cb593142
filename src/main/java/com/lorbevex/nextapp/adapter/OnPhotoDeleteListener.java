/*
 * Callback receiving the position of a photo whose delete control was clicked.
 */
package com.lorbevex.nextapp.adapter;

public interface OnPhotoDeleteListener {
    void onPhotoDelete(int position);
}
