/*
 * Shows a list of UserInfo contacts as rows of nickname and avatar. getView inflates a row only
 * when no recycled view is passed, and caches the two child views in a SearchNickHolder kept as
 * the view's tag. It rebinds text and image on every call. setContacts swaps the backing list and
 * asks the attached view to redraw.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {

    private List contacts;
    private Context context;

    public ContactSearchAdapter(List contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    /**
     * Casts the raw element, so the list must hold only UserInfo objects; an out-of-range position
     * throws.
     */
    public UserInfo getContact(int position) {
        return (UserInfo) contacts.get(position);
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be built before data arrives.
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
        SearchNickHolder holder;
        if (convertView == null) {
            holder = new SearchNickHolder();
            convertView = View.inflate(context, R.layout.contact_search_nick_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.invite_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.nearby_nickname);
            convertView.setTag(holder);
        } else {
            holder = (SearchNickHolder) convertView.getTag();
        }
        UserInfo contact = (UserInfo) contacts.get(position);
        holder.nickname.setText(contact.getNickname());
        NextApplication.displayImage(holder.avatar, contact.getAvatar());
        return convertView;
    }
}
