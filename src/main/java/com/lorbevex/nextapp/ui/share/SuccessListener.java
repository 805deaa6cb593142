/*
 * Single-method callback that RegisterCallback calls after a security code is sent successfully.
 */
package com.lorbevex.nextapp.ui.share;

public interface SuccessListener {

  public void onSuccess();
}
