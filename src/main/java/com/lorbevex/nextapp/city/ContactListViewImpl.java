/*
 * List view whose scroller is a FastScroller tinted with the gray_letter_index color and shown
 * without its index container; the inherited autoHide flag sets both the scroller's auto-hide and
 * whether it starts hidden or shown.
 */
package com.lorbevex.nextapp.city;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbevex.nextapp.R;

public class ContactListViewImpl extends ContactListView {
	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void createScroller(Context context) {
        scroller = new FastScroller(getContext(), this);
        scroller.setAutoHide(this.autoHide);
        scroller.setShowIndexContainer(false);
        scroller.setIndexColor(context.getResources().getColor(R.color.gray_letter_index));
        if (this.autoHide)
            scroller.hide();
        else
            scroller.show();
    }
}
