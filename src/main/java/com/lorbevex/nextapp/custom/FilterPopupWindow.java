package com.lorbevex.nextapp.custom;

import android.app.Activity;

/**
 * The "more" menu of the fate cards screen: 0 the people I liked, 1 filter by gender.
 */
public class FilterPopupWindow extends MenuPopup {

    public FilterPopupWindow(Activity activity) {
        super(activity, new String[] { "我喜欢的人", "筛选" });
    }

    public void setMenuListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
