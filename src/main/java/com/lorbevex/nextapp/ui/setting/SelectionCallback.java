/*
 * Receives the picked text when the picker is confirmed.
 */
package com.lorbevex.nextapp.ui.setting;

public interface SelectionCallback {
    void onSelected(String str);
}
