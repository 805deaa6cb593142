/*
 * Lists recommended friends as contact rows, each with an enabled add-friend button. getView binds
 * a FriendRecommentVo to a recycled row holder, picks a source label from the entry's type and
 * attaches a FriendAddClickListener. A tap reaches addFriend, which sends a friend/add_friend
 * request through NetRequest, and FriendAddCallback then shows the reply and refreshes the list.
 * setItems swaps the backing list and triggers a redraw.
 */
package com.lorbevex.nextapp.adapter;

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
import com.lorbevex.nextapp.model.FriendRecommentVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendRecommendAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list of FriendRecommentVo. null counts as empty in getCount, but getItem and getView
     * index it directly.
     */
    private List items = null;

    public FriendRecommendAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Needs NextApplication.currentUser to be set, since its uid and token go into the request
     * next to the friend's uid, sent as fuid.
     */
    void addFriend(FriendRecommentVo friend) {
        Map keypair = new HashMap<String, String>();
        keypair.put("fuid", friend.getUid());
        keypair.put("uid", NextApplication.currentUser.getUid());
        JSONObject params = NetRequest.getInstance().buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), keypair);
        NetRequest.getInstance().request(params, new FriendAddCallback(this));
    }

    public void setItems(List items) {
        this.items = items;
        FriendRecommendAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FriendRecommentVo friend = (FriendRecommentVo) items.get(position);
        FriendViewHolder holder = null;
        if (view == null) {
            holder = new FriendViewHolder();
            view = View.inflate(context, R.layout.item_msg_contact, null);
            holder.avatar = (ImageView) view.findViewById(R.id.item_avatar);
            holder.content = (TextView) view.findViewById(R.id.item_content);
            holder.times = (TextView) view.findViewById(R.id.item_times);
            holder.nickname = (TextView) view.findViewById(R.id.item_nickname);
            holder.agreeButton = (TextView) view.findViewById(R.id.item_msg_event_agree);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }

        String userName = friend.getUname();
        String type = "";
        // Types 2 and 3 have their own labels. Every other type, including 0 and negative values,
        // falls back to the generic contact label.
        if (friend.getType() == 2) {
            type = context.getResources().getString(R.string.rc_contact_sina);
        } else if (friend.getType() == 3) {
            type = context.getResources().getString(R.string.rc_contact_tx);
        } else {
            type = context.getResources().getString(R.string.rc_contact);
        }

        String subtitle = type;
        // A third-party name is appended after a full-width colon; for example, label "X" and name
        // "Ann" give "X：Ann". Without a name only the label shows.
        if (!TextUtils.isEmpty(friend.getThirdName()))
            subtitle = type.concat("：" + friend.getThirdName());

        // Each bind hides the time field and restores the enabled red button, so a reused row
        // always shows the same state.
        holder.times.setVisibility(View.GONE);
        NextApplication.displayImage(holder.avatar, friend.getThumb());
        holder.nickname.setText(userName);
        holder.content.setText(subtitle);
        holder.agreeButton.setVisibility(View.VISIBLE);
        holder.agreeButton.setEnabled(true);
        holder.agreeButton.setText(R.string.add_friends);
        holder.agreeButton.setTextColor(context.getResources().getColor(R.color.white));
        holder.agreeButton.setBackgroundResource(R.drawable.btn_red);
        holder.agreeButton.setOnClickListener(new FriendAddClickListener(this, friend));
        return view;
    }
}
