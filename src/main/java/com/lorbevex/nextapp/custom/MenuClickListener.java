package com.lorbevex.nextapp.custom;

/**
 * Told which item of a drop-down menu (MoreMenu, FilterPopupWindow) was tapped, by index.
 */
public interface MenuClickListener {

    void onItemSelected(int index);
}
