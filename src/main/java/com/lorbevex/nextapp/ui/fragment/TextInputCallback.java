/*
 * Receives the text the user entered in an input dialog.
 */
package com.lorbevex.nextapp.ui.fragment;

public  interface TextInputCallback
{
  public abstract void onInput(String content);
}
