/*
 * Runnable that shows the owner's loading spinner when it is posted to a Handler.
 */
package com.lorbevex.nextapp.ui.share;

class AudioTalkLoadingTask implements Runnable {

	final AudioTalkView owner;

	AudioTalkLoadingTask(AudioTalkView audioTalkView) {
		owner = audioTalkView;
	}

	@Override
	public void run() {
		owner.showLoading();
	}
}
