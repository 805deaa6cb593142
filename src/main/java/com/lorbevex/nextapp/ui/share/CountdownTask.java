/*
 * Timer task that RegisterUtil schedules once per second. Each run posts a countdown message to
 * the owner's handler and decrements the shared counter. Once the counter has gone below zero, it
 * also cancels the owner's timer.
 */
package com.lorbevex.nextapp.ui.share;

import android.os.Message;

import com.lorbevex.nextapp.util.Logger;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final RegisterUtil owner;
    CountdownTask(RegisterUtil owner) {
      this.owner = owner;
    }

    @Override
    public void run() {

      Logger.debug("RegisterUtil", "resendTime = " + owner.countdown);
      if(owner.countdown < 0) {
        owner.cancelTimer();
      }
      // The post-decrement puts the value before this tick into arg1; the handler itself reads
      // owner.countdown.
      Message msg = owner.handler.obtainMessage(RegisterUtil.MSG_COUNTDOWN, owner.countdown--, 0);
      owner.handler.sendMessage(msg);

    }
  }
