/*
 * Timer task that picks the next banner page and posts it to the owner's handler as the message
 * code.
 */
package com.lorbevex.nextapp.ui.fragment;

import java.util.TimerTask;

class BannerAutoScrollTask2 extends TimerTask {
	
	final MainYueNiFragmentUI owner;
	
	BannerAutoScrollTask2(MainYueNiFragmentUI owner){
		this.owner = owner;
	}
    @Override
    public void run()
    {
        int i = owner.bannerPager.getCurrentItem();
        int currentPage = 0;
        // With four pictures the sequence is 0, 1, 2, 3, 0; with one picture page 0 is both first
        // and last, and 0 is sent.
        if (i == owner.bannerPics.size() - 1)
        {
        	// on the last page, go back to the first one
        	owner.canLoadMore = false;
        }
        else if (i == 0)
        {
           owner.canLoadMore= true;
           currentPage =  + 1;
        }
        else
        {
            if (owner.canLoadMore) {
            	currentPage = i + 1;
            } else {
            	currentPage = i - 1;
            }
        }
        owner.handler.sendEmptyMessage(currentPage);
    }
}
