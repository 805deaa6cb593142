/*
 * Lets a view-pager indicator follow page changes once it is attached to a pager.
 */
package com.evnolor.custom.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

}
