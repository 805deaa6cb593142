/*
 * Click listener that opens the event screen for a stored type code, then plays the screen
 * transition.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class ChoiceClickListener implements View.OnClickListener
{

    private final String typeCode;
    final ActivityInfoCallback owner;

    ChoiceClickListener(ActivityInfoCallback owner, String typeCode)
    {
    	this.owner = owner;

        this.typeCode = typeCode;
    }

    @Override
    public void onClick(View view)
    {
        // typeCode must hold a decimal integer, otherwise Integer.valueOf throws.
        AppUtils.openEvent(owner.fragment.getActivity(), Integer.valueOf(typeCode).intValue());
        AppUtils.applyTransition(owner.fragment.getActivity(), false);
    }
}
