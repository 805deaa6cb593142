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
 * Handles taps in the contact list. In multi-select mode a tap toggles the contact and keeps four
 * things in step: the row marks, the strip of selected avatars, selectedContacts and, when
 * present, resultContacts. In single-select mode it hides the keyboard and hands the contact to
 * owner.onContactPicked.
 */
class SelectContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactUI owner;

    SelectContactItemClickListener(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UserInfo user = (UserInfo) owner.contactAdapter.getItem(position);

        if (owner.isMultiSelect) {
            // Both adapters are notified so the selection mark redraws in the full list and in the
            // search results.
            user.setSelected(!user.isSelected());
            owner.contactAdapter.notifyDataSetChanged();
            owner.resultAdapter.notifyDataSetChanged();

            if (!user.isSelected()) {
                // Deselect path: find the avatar whose tag equals the uid set at creation, and
                // remove only the first match.
                int avatarCount = owner.selectedLayout.getChildCount();

                for (int index = 0; index < avatarCount; index++) {
                    View avatar = owner.selectedLayout.getChildAt(index);

                    if (user.getUid().equals(avatar.getTag())) {
                        owner.selectedLayout.removeViewAt(index);
                        break;
                    }
                }

                owner.selectedContacts.remove(user);

                // Confirm is disabled once nothing is selected, but only when resultContacts is
                // null. Otherwise its state is left as it is.
                if (owner.resultContacts == null && owner.selectedContacts.size() <= 0 && owner.confirmButton.isEnabled()) {
                    owner.confirmButton.setEnabled(false);
                }

                if (owner.resultContacts != null) {
                    int resultCount = owner.resultContacts.size();

                    // Entries are matched by uid rather than by object. The return ends the
                    // handler after the first removal.
                    for (int index = 0; index < resultCount; index++)
                        if (((UserInfo) owner.resultContacts.get(index)).getUid().equals(user.getUid())) {
                            owner.resultContacts.remove(index);
                            return;
                        }

                }
            } else {
                // Select path: a 40 dp square avatar with 10 dp left and 5 dp top margins, tagged
                // with the uid so deselecting can find it.
                ImageView avatar = new ImageView(owner);
                avatar.setTag(user.getUid());
                avatar.setOnClickListener(new SelectedAvatarClickListener(this, avatar));
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(AppUtils.dpToPx(owner, 40F), AppUtils.dpToPx(owner, 40F));
                params.setMargins(AppUtils.dpToPx(owner, 10F), AppUtils.dpToPx(owner, 5F), 0, 0);
                owner.selectedLayout.addView(avatar, params);
                NextApplication.displaySmallRoundAvatar(avatar, user.getThumb());
                owner.selectedContacts.add(user);
                (new Handler()).postDelayed(new SelectedScrollRunnable(this), 0L);

                // Confirm is enabled by the first selection when resultContacts is null.
                if (owner.resultContacts == null && !owner.confirmButton.isEnabled()) {
                    owner.confirmButton.setEnabled(true);
                }

                if (owner.resultContacts != null) {
                    owner.resultContacts.add(user);
                }
            }
        } else {
            ((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
            // Single-select mode hides the keyboard before the pick is handed on.
            owner.onContactPicked(user);
        }
    }
}
