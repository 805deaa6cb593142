/*
 * Forwards a label checkbox change, together with the label the row held when it was bound, to
 * LabelAdapter2's checkedListener, and does nothing while no listener is set.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CompoundButton;

class LabelCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    
    private final String label;
    final LabelAdapter2 owner;
    
    LabelCheckedListener2(LabelAdapter2 owner, String label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.checkedListener != null) {
            owner.checkedListener.onResult(label, isChecked);
        }
    }
}
