/*
 * Single callback run when the user confirms an action.
 */
package com.lorbevex.nextapp.ui.fragment;

public  interface ActionCallback
{
  public abstract void onConfirm();
}
