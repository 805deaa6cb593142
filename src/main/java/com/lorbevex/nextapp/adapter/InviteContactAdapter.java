/*
 * Shows UserInfo contacts as rows with avatar, nickname, age, distance and last-active time.
 * Depending on flags, a row also shows an address, a selection checkbox and a join button. Rows
 * are reused through an InviteContactHolder kept in the view tag. setShowAddress and setInviteMode
 * only change flags, so rows reflect them only after a later redraw; setContacts swaps the list
 * and triggers that itself. A click on an enabled join button reaches the listener given to
 * setInviteMode through an InviteClickListener.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class InviteContactAdapter extends BaseAdapter {

    private List contacts;
    private boolean showInvite = false;
    /**
     * Package-visible so InviteClickListener can read it at click time; null makes clicks do
     * nothing.
     */
    OnInviteClickListener inviteListener = null;
    private Context context;
    private boolean showCheckbox;
    private boolean showAddress = false;

    public InviteContactAdapter(List contacts, Context context, boolean showCheckbox) {
        this.contacts = contacts;
        this.context = context;
        this.showCheckbox = showCheckbox;
    }

    public UserInfo getContact(int position) {
        return (UserInfo) contacts.get(position);
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    public void setShowAddress(boolean isShow) {
        showAddress = isShow;
    }

    /**
     * The listener is stored even when cat is false, but join buttons only appear in invite mode.
     */
    public void setInviteMode(boolean cat, OnInviteClickListener listener) {
        showInvite = cat;
        inviteListener = listener;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteContactHolder holder;
        if (convertView == null) {
            holder = new InviteContactHolder();
            convertView = View.inflate(context, R.layout.contact_child_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.invite_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.nearby_nickname);
            holder.address = (TextView) convertView.findViewById(R.id.pepAddress);
            holder.age = (TextView) convertView.findViewById(R.id.nearby_age);
            holder.distance = (TextView) convertView.findViewById(R.id.nearby_distance);
            holder.time = (TextView) convertView.findViewById(R.id.nearby_time);
            holder.joinButton = (TextView) convertView.findViewById(R.id.joinActivity);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (InviteContactHolder) convertView.getTag();
        }
        UserInfo contact = (UserInfo) contacts.get(position);
        try {
            // Example: "1.5" shows "1.5 km"; "-2" or empty shows nothing; "abc" makes parseFloat
            // throw, and the catch turns that into an empty field.
            if (!TextUtils.isEmpty(contact.getDistance()) && Float.parseFloat(contact.getDistance()) >= 0) {
                holder.distance.setText(contact.getDistance() + " km");
            } else {
                holder.distance.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.distance.setText("");
        }

        // A last-login time of 0 falls back to the contact's active-time text.
        if (contact.getLastLoginTime() == 0) {
            AppUtils.setTimeText(context, holder.time, contact.getActiveTimeText());
        } else {
            AppUtils.setTimeText(context, holder.time, contact.getLastLoginTime());
        }

        // With showAddress off, the address view is left untouched and keeps its inflated or
        // recycled state.
        if (showAddress) {
            if (!TextUtils.isEmpty(contact.getAddress())) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(contact.getAddress());
            } else {
                holder.address.setVisibility(View.GONE);
            }
        }
        holder.nickname.setText(contact.getNickname());
        holder.age.setText(contact.getAge() + "");
        // Runs after the raw age is written, so AppUtils.setAgeText has the final say on the age
        // view.
        AppUtils.setAgeText(contact.getAge(), holder.age);
        NextApplication.displayImage(holder.avatar, contact.getAvatar());

        // Only the true case is handled; with it off, checkbox and button keep whatever visibility
        // the layout or a recycled row gave them.
        if (showCheckbox) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(contact.isSelected());
            holder.joinButton.setVisibility(View.GONE);
        }

        // This block runs after the checkbox block, so in invite mode it can show the join button
        // that the checkbox block just hid.
        if (showInvite) {
            // Appending "" turns friendLog into a string so it can be compared with "0"; a
            // friendLog of 0 takes this branch.
            if (TextUtils.equals("0", contact.getFriendLog() + "")) {
                if (TextUtils.equals("0", contact.getInviteStatus())) {
                    holder.joinButton.setText(context.getString(R.string.operation));
                    holder.joinButton.setBackgroundResource(R.drawable.btn_gray);
                    holder.joinButton.setEnabled(true);
                    holder.joinButton.setVisibility(View.VISIBLE);
                    // Only this branch attaches a listener; the disabled states below keep any old
                    // listener from a recycled row, but a disabled view ignores clicks.
                    holder.joinButton.setOnClickListener(new InviteClickListener(this, position));
                } else if (TextUtils.equals("1", contact.getInviteStatus())) {
                    holder.joinButton.setText(context.getString(R.string.addin_success));
                    holder.joinButton.setBackgroundResource(0);
                    holder.joinButton.setEnabled(false);
                    holder.joinButton.setVisibility(View.VISIBLE);
                } else {
                    holder.joinButton.setVisibility(View.GONE);
                }
            } else {
                // For any other friendLog, status "1" shows a disabled success label, while "0"
                // and unknown statuses hide the button.
                if (TextUtils.equals("0", contact.getInviteStatus())) {
                    holder.joinButton.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", contact.getInviteStatus())) {
                    holder.joinButton.setText(context.getString(R.string.invite_success));
                    holder.joinButton.setBackgroundResource(0);
                    holder.joinButton.setEnabled(false);
                    holder.joinButton.setVisibility(View.VISIBLE);
                } else {
                    holder.joinButton.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside invite mode the button is always hidden.
            holder.joinButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
