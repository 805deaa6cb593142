/*
 * Single callback invoked when the user cancels a pending action.
 */
package com.lorbevex.nextapp.ui.fragment;

public  interface CancelCallback
{
  public abstract void onCancel();
}
