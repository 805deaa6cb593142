/*
 * Switches the search screen from tags to results with a refresh spinner and loads result page 1.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

class LoadRefreshTask
implements Runnable
{
	
	final NearbyGroupSearchFragment owner;
	
	LoadRefreshTask(NearbyGroupSearchFragment owner){
		this.owner = owner;
	}
  @Override
  public void run()
  {
	  owner.tagContainer.setVisibility(View.GONE);
	  owner.searchLayout.setVisibility(View.VISIBLE);
	  owner.searchLayout.setRefreshing(true);
	  owner.loadSearchPage(1);
  }
}
