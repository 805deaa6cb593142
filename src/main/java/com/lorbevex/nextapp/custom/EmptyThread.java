/*
 * Thread that holds a popup reference; its run returns at once without doing anything.
 */
package com.lorbevex.nextapp.custom;

class EmptyThread extends Thread {
	final AudioDialogView popup;

	EmptyThread(AudioDialogView popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
	}

}
