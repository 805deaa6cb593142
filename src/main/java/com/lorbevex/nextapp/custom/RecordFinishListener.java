/*
 * Receives a recording's outcome, its file path and its length in whole seconds.
 */
package com.lorbevex.nextapp.custom;

public interface RecordFinishListener {
	public void onRecordFinished(RecordAction action, String path,int time);
}
