/*
 * Receives the index of the option the user picked from a list.
 */
package com.lorbevex.nextapp.ui.fragment;

public interface OptionSelectListener
{
    public abstract void onSelect(int i);
}
