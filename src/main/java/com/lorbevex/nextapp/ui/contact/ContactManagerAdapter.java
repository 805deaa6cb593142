/*
 * List adapter for the group-management screen: each GroupInfo becomes a row showing its name plus
 * trash and edit buttons, and those buttons hand the row view and position back to
 * ContactManagerUI. Rows are recycled through a ContactItemHolder stored in the view tag, except
 * rows flagged as removed after a delete animation, which get a fresh inflated view. The group
 * with gid 1 shows neither button.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GroupInfo;

import java.util.List;

public class ContactManagerAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int layoutRes;
    /**
     * Owning screen, read by the row click listeners to reach its dialogs.
     */
    final ContactManagerUI ui;

    public ContactManagerAdapter(ContactManagerUI ui, Context context, int layoutRes, List objects) {
        super(context, layoutRes, objects);
        this.ui = ui;
        this.layoutRes = layoutRes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates the holder for a freshly inflated row and stores it as the tag; getView reads that
     * tag for every row.
     */
    private void bindHolder(View convertView) {
        ContactItemHolder holder = new ContactItemHolder(ui);
        holder.nameView = (TextView) convertView
                .findViewById(R.id.contact_name_textview);
        holder.trashButton = (ImageView) convertView
                .findViewById(R.id.contact_trash_button);
        holder.editButton = (ImageView) convertView
                .findViewById(R.id.contact_edit_button);
        holder.removed = false;
        convertView.setTag(holder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupInfo contactGroup = (GroupInfo) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_manager_item, parent, false);
            bindHolder(convertView);
        } else {
            // a view whose row was removed must not be reused
            ContactItemHolder holder = (ContactItemHolder) convertView.getTag();
            // A removed row was collapsed to zero height and set GONE, so it is replaced rather
            // than shown again.
            if (holder.removed) {
                convertView = inflater.inflate(R.layout.contact_manager_item, parent, false);
                bindHolder(convertView);
            }
        }

        ContactItemHolder holder = (ContactItemHolder) convertView.getTag();

        // Group gid 1 gets no trash or edit button; other rows reset both to visible because a
        // recycled view may have hidden them.
        if (contactGroup.getGid() == 1) {
            holder.trashButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.trashButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }

        int total = 0;
        if (contactGroup.getUserList() != null) {
            total = contactGroup.getUserList().size();
        }

        holder.nameView.setText(contactGroup.getGroupName());

        // Listeners are rebuilt on each bind so they carry this position, not one left from a
        // recycled row.
        holder.trashButton.setOnClickListener(new ContactTrashClickListener(this, convertView, position));

        holder.editButton.setOnClickListener(new ContactEditClickListener(this, convertView, position));

        return convertView;
    }
}
