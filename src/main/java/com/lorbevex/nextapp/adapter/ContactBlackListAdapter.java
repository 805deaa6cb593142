/*
 * Binds a list of UserInfo records to black_list_item rows. getCount and getItem read the items
 * list, and setItems swaps that list and redraws. getView reuses a recycled row through its stored
 * MultiFieldViewHolder, then fills in the avatar, nickname, age, distance and signature. Each
 * row's un_black view carries the user's uid as its tag and gets a BlackListRemoveClickListener
 * built with this adapter and the row position.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class ContactBlackListAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Raw list whose elements getView casts to UserInfo. getCount treats null as empty, but
     * getItem and getView index it directly.
     */
    List items = null;
    Dialog loadingDialog;

    OnEmptyListener listener;
    NetRequest apiClient;

    public ContactBlackListAdapter(Context context, List items, OnEmptyListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        apiClient = NetRequest.getInstance();
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id only holds until the next setItems call.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MultiFieldViewHolder holder = null;
        // A null view means no recycled row is available. The layout is inflated once and its
        // holder is stored as the tag, so later binds skip the findViewById lookups.
        if (view == null) {
            holder = new MultiFieldViewHolder();
            view = View.inflate(context, R.layout.black_list_item, null);
            holder.image = (ImageView) view.findViewById(R.id.invite_avatar);
            holder.firstText = (TextView) view.findViewById(R.id.name);
            holder.secondText = (TextView) view.findViewById(R.id.age);
            holder.thirdText = (TextView) view.findViewById(R.id.distance);
            holder.fifthText = (TextView) view.findViewById(R.id.sightml);
            holder.sixthText = (TextView) view.findViewById(R.id.un_black);
            view.setTag(holder);
        } else {
            holder = (MultiFieldViewHolder) view.getTag();
        }

        UserInfo user = (UserInfo) items.get(position);
        NextApplication.displayImage(holder.image, user.getAvatar());
        holder.firstText.setText(user.getNickname());
        holder.secondText.setText(user.getAge() + " 岁");
        try {
            // The distance gets a km suffix only when it parses to a non-negative float. For
            // example, "1.5" shows "1.5 km", while "-1" or an empty string leaves the field blank.
            if (!TextUtils.isEmpty(user.getDistance()) && Float.parseFloat(user.getDistance()) >= 0)
                holder.thirdText.setText(user.getDistance() + " km");
            else
                holder.thirdText.setText("");
        } catch (Exception e) {
            // Text that is not a number makes parseFloat throw. The field is then cleared so a
            // recycled row never keeps another user's distance.
            e.printStackTrace();
            holder.thirdText.setText("");
        }
        holder.fifthText.setText(NextApplication.dataManager.replaceSmileys(user.getSightml()));
        // The uid is stored as the button's tag, and a new listener is attached on each bind so a
        // recycled row never keeps an older position.
        holder.sixthText.setTag(user.getUid());
        holder.sixthText.setOnClickListener(new BlackListRemoveClickListener(this, position));
        return view;
    }
}
