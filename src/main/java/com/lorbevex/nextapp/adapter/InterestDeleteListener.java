/*
 * Handles a tap on a row's delete icon by sliding the row left; InterestAnimationListener removes
 * the entry afterwards.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class InterestDeleteListener implements android.view.View.OnClickListener {
	final InterestAdapter adapter;
	private final int position;
	private final View itemView;

	InterestDeleteListener(InterestAdapter adapter, View itemView, int position) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if(!adapter.animating){
			// Set here rather than at animation start, so a second tap before the animation begins
			// is ignored.
			adapter.animating = true;
			if(adapter.listener != null){
				adapter.listener.onDeleteStart();
			}
			 // Moves the row horizontally from 0 to minus one of its own width, with no vertical
			 // change, over 200 ms.
			 TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
			 	      Animation.RELATIVE_TO_SELF,-1.0f,
			 	      Animation.RELATIVE_TO_SELF, 0.0f,
			 	      Animation.RELATIVE_TO_SELF, 0.0f);  
			 animation.setDuration(200);    
			 animation.setAnimationListener(new InterestAnimationListener(this,position));
			 itemView.startAnimation(animation);
		}
		
	}

}
