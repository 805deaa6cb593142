/*
 * Supplies one GuideFragment per drawable in guideImages, four pages in all, to a
 * FragmentPagerAdapter.
 */
package com.lorbevex.nextapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.GuideFragment;

public class GuideAdapter extends FragmentPagerAdapter {

    protected final int[] guideImages = new int[] {
    	R.drawable.guide_one, R.drawable.guide_two,
    	R.drawable.guide_three,R.drawable.guide_four
    };

    public GuideAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps any position past the array, e.g. position 5 maps to index 1, though
        // getCount limits requests to 0 through 3.
        return GuideFragment.newInstance(guideImages[position % guideImages.length]);
    }

}
