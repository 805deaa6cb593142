/*
 * Hold-to-talk recording on the popup. Pressing starts the recording and an amplitude sampling
 * thread. Releasing stops both, then either discards a clip shorter than one second or dismisses
 * the popup and reports finish with the clip's path and its length in whole seconds.
 */
package com.lorbevex.nextapp.custom;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.ToastHelper;

import java.io.File;

class VoiceRecordTouchListener implements View.OnTouchListener {

	final AudioDialogView popup;
	private RecordFinishListener recordListener;
	private boolean recordStarted;

	public VoiceRecordTouchListener(AudioDialogView popup, RecordFinishListener recordFinishListener) {
		this.popup = popup;
		this.recordListener = recordFinishListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored once the popup already holds audio.
		if (popup.hasAudio)
			return false;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Reset first, so a failed start leaves cancel and release with nothing to do.
			recordStarted = false;
			try {
				popup.startRecording();
				recordStarted = true;
				new AmplitudeSamplingThread(this, event).start();
			} catch (Exception e) {
				e.printStackTrace();
				popup.stopRecording();
				ToastHelper.show(popup.context, "录音失败");
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (recordStarted)
				popup.stopRecording();
			break;

		case MotionEvent.ACTION_UP:
			if (!recordStarted)
				break;
			popup.recordTimedOut = true;// 只是给线程中的循环停止写的，没有其他关系
			long recordTime = System.currentTimeMillis() - popup.recordStartTime;
			// Whole seconds, truncated: 1999 ms gives 1 and keeps the clip, while 999 ms gives 0
			// and deletes it.
			int i = (int) (recordTime / 1000);
			popup.stopRecording();
			if (i < 1) {// 判断录音时间是否小于1秒
				deleteRecordFile();
				ToastHelper.show(popup.context, "录音时间过短");
				return false;
			}
			popup.dismissPopup();
			recordListener.onRecordFinished(RecordAction.finish, popup.audioFilePath, i);
			break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	/**
	 * 删除录音文件
	 */
	private void deleteRecordFile() {
		try {
			new File(popup.audioFilePath).delete();
		} catch (Exception e) {
		}
	}
}
