package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

/**
 * Handles a contact tap. In multi-select mode it toggles the selection; otherwise it hides the
 * keyboard and returns the contact.
 */
class SelectContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactUI owner;

    SelectContactItemClickListener(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        UserInfo userinfo = (UserInfo) owner.contactAdapter.getItem(i);

        if (owner.isMultiSelect) {
            // The selection state lives on the UserInfo, so both adapters show it after they
            // refresh.
            userinfo.setSelected(!userinfo.isSelected());
            owner.contactAdapter.notifyDataSetChanged();
            owner.resultAdapter.notifyDataSetChanged();

            if (!userinfo.isSelected()) {
                int k = owner.selectedLayout.getChildCount();

                for (int i1 = 0; i1 < k; i1++) {
                    View view1 = owner.selectedLayout.getChildAt(i1);

                    // Avatars are tagged with the uid, which is how the matching one is found.
                    // Only the first match is removed.
                    if (userinfo.getUid().equals(view1.getTag())) {
                        owner.selectedLayout.removeViewAt(i1);
                        break;
                    }
                }

                owner.selectedContacts.remove(userinfo);

                // When resultContacts is absent, confirm is disabled once nothing is left
                // selected.
                if (owner.resultContacts == null && owner.selectedContacts.size() <= 0 && owner.confirmButton.isEnabled()) {
                    owner.confirmButton.setEnabled(false);
                }

                if (owner.resultContacts != null) {
                    int j = owner.resultContacts.size();

                    for (int l1 = 0; l1 < j; l1++)
                        if (((UserInfo) owner.resultContacts.get(l1)).getUid().equals(userinfo.getUid())) {
                            owner.resultContacts.remove(l1);
                            // Returns after the first uid match. Nothing follows in this branch
                            // anyway.
                            return;
                        }

                }
            } else {
                ImageView imageview = new ImageView(owner);
                // The uid tag lets a later deselect find this avatar.
                imageview.setTag(userinfo.getUid());
                imageview.setOnClickListener(new SelectedAvatarClickListener(this, imageview));
                // A 40 dp avatar plus a 10 dp left margin makes each one 50 dp wide, the step
                // SelectedScrollRunnable uses.
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(AppUtils.dpToPx(owner, 40F), AppUtils.dpToPx(owner, 40F));
                layoutparams.setMargins(AppUtils.dpToPx(owner, 10F), AppUtils.dpToPx(owner, 5F), 0, 0);
                owner.selectedLayout.addView(imageview, layoutparams);
                NextApplication.displaySmallRoundAvatar(imageview, userinfo.getThumb());
                // The scroll below is posted, so it runs after this click handler returns and the
                // new avatar has been added.
                owner.selectedContacts.add(userinfo);
                (new Handler()).postDelayed(new SelectedScrollRunnable(this), 0L);

                // When resultContacts is absent, selecting anything enables confirm.
                if (owner.resultContacts == null && !owner.confirmButton.isEnabled()) {
                    owner.confirmButton.setEnabled(true);
                }

                if (owner.resultContacts != null) {
                    owner.resultContacts.add(userinfo);
                }
            }
        } else {
            ((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
            // The keyboard is hidden first, then the contact is handed to onContactPicked.
            owner.onContactPicked(userinfo);
        }
    }
}
