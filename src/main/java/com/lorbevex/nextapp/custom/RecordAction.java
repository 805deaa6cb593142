/*
 * Outcomes passed to RecordFinishListener; VoiceRecordTouchListener sends finish after a recording
 * that is long enough.
 */
package com.lorbevex.nextapp.custom;

public enum RecordAction {
    finish, delete, update, reTalk;
}
