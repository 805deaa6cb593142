/*
 * Updates the recording dialog on each message. msg.what is an amplitude sample, and it becomes
 * elapsed seconds out of 30 and a 0 to 8 level for the meter icon. At 30 seconds the message's
 * MotionEvent is turned into ACTION_UP, the timeout flag is set and the event goes to the owner's
 * touch listener, ending the recording as a release would.
 */
package com.lorbevex.nextapp.custom;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.lorbevex.nextapp.util.Logger;

class RecordLevelHandler extends Handler {
	final AudioDialogView owner;
	RecordLevelHandler(AudioDialogView audioDialog) {
		owner = audioDialog;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.rawAmplitude = msg.what;
		
		// Whole seconds since recordStartTime, rounded down; for example 30500 ms gives 30.
		int curStamp = (int) ((System.currentTimeMillis() - owner.recordStartTime) / (long) 1000);
		owner.levelTimeText.setText(new StringBuilder().append(curStamp).append("/30'").toString());
		
		// 声音大小 x
		// x < 400 					level 0
		// 400 < x < 800 			level 1
		// 800 < x < 3200 			level 2
		// 3200 < x < 7000 			level 3
		// 7000 < x < 14000 		level 4
		// 14000 < x < 20000 		level 5
		// 20000 < x < 24000 		level 6
		// 24000 < x < 28000 		level 7
		// 28000 < x 				level 8
		if (owner.rawAmplitude < 400) {
			owner.levelIndex = 0;
		} else if (owner.rawAmplitude >= 400 && owner.rawAmplitude < 800) {
			owner.levelIndex = 1;
		} else if (owner.rawAmplitude >= 800 && owner.rawAmplitude < 3200) {
			owner.levelIndex = 2;
		} else if (owner.rawAmplitude >= 3200 && owner.rawAmplitude < 7000) {
			owner.levelIndex = 3;
		} else if (owner.rawAmplitude >= 7000 && owner.rawAmplitude < 14000) {
			owner.levelIndex = 4;
		} else if (owner.rawAmplitude >= 14000 && owner.rawAmplitude < 20000) {
			owner.levelIndex = 5;
		} else if (owner.rawAmplitude >= 20000 && owner.rawAmplitude < 24000) {
			owner.levelIndex = 6;
		} else if (owner.rawAmplitude >= 24000 && owner.rawAmplitude < 28000) {
			owner.levelIndex = 7;
		} else if (owner.rawAmplitude >= 28000) {
			owner.levelIndex = 8;
		}
		
		Logger.debug("View", "audioIconLevel = " + owner.levelIndex);
		
		// Each lower bound is inclusive: 400 gives level 1, 5000 falls in 3200 to 6999 for level
		// 3, and 28000 or more gives 8.
		owner.levelIcon.setImageLevel(owner.levelIndex);

		// Only an exact 30 triggers the timeout, so only a message handled during second 30 stops
		// recording; that message must carry a MotionEvent in obj.
		if (curStamp == 30) {
			MotionEvent motionEvent = (MotionEvent) msg.obj;
			motionEvent.setAction(MotionEvent.ACTION_UP);

			owner.recordTimedOut = true;
			owner.touchListener.onTouch(null, motionEvent);
		}
	}
}
