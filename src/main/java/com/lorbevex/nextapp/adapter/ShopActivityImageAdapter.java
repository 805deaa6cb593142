/*
 * Turns a list of image URLs into fragment pages. When titles are supplied, each page comes from
 * newInstanceWithLink with the URL and the title at the same index; otherwise it comes from
 * newInstance with the URL alone.
 */
package com.lorbevex.nextapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbevex.nextapp.ui.fragment.ShopActivityFragment;

import java.util.ArrayList;

public class ShopActivityImageAdapter extends FragmentPagerAdapter {

    private ArrayList imageUrls  = null;
    private ArrayList imageTitles = null;
    
    public ShopActivityImageAdapter(FragmentManager fragmentManager, ArrayList imageUrls) {
        super(fragmentManager);
        
        this.imageUrls = imageUrls;
    }
    
    public ShopActivityImageAdapter(FragmentManager fragmentManager, ArrayList imageUrls, ArrayList imageTitles) {
        super(fragmentManager);
        
        this.imageUrls = imageUrls;
        this.imageTitles = imageTitles;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        
    	// Both lists are indexed by position modulo the URL count, so imageTitles needs at least
    	// as many entries as imageUrls; with 3 URLs, position 4 reads index 1 of each.
    	return (imageTitles != null ? ShopActivityFragment.newInstanceWithLink((String)imageUrls.get(position % imageUrls.size()), (String)imageTitles.get(position % imageUrls.size())) : ShopActivityFragment.newInstance((String)imageUrls.get(position % imageUrls.size())));
    }

}
