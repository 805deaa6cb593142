/*
 * Receives each countdown tick, with the remaining seconds, through RegisterUtil's handler.
 */
package com.lorbevex.nextapp.ui.share;

public interface CountdownListener {

  public void onTick(int second);

}
