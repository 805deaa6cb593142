/*
 * Opens the gender filter option dialog for LauncherNearByPeopleUI; SexFilterSelectListener
 * handles the chosen index by storing the static filter and reloading.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class SexFilterClickListener implements View.OnClickListener {

    final LauncherNearByPeopleUI owner;

    SexFilterClickListener(LauncherNearByPeopleUI owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        MyDialogFragment f = new MyDialogFragment(3, null, R.array.filter_sex_array);
        f.setListener(new SexFilterSelectListener(this));
        f.show(owner.getSupportFragmentManager(), "mdf");
    }
}
