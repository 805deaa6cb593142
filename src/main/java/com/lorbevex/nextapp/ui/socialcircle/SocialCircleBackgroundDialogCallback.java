/*
 * Receives the option chosen in the background dialog and reaches the screen through the click
 * listener's owner field to open the photo picker.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class SocialCircleBackgroundDialogCallback implements OptionSelectListener {

	final SocialCircleBackgroundClickListener listener;

	SocialCircleBackgroundDialogCallback(SocialCircleBackgroundClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onSelect(int index) {
		// Every index, whichever option was picked, leads to showPickPhotoDialog.
		listener.owner.showPickPhotoDialog();
	}

}
