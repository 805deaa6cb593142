/*
 * Context menu info that holds the view, position and row id given to its constructor in public,
 * mutable fields.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.ContextMenu;
import android.view.View;

public class ViewContextMenuInfo implements ContextMenu.ContextMenuInfo {
    public ViewContextMenuInfo(View view, int position, long id) {
        this.view = view;
        this.position = position;
        this.id = id;
    }

    public View view;
    public int position;
    public long id;
}
