/*
 * Callback for a plain tap that carries no data.
 */
package com.lorbevex.nextapp.adapter;

public interface OnTapListener {
    void onTap();
}
