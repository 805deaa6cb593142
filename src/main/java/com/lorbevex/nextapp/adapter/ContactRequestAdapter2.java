/*
 * Shows UserTypeInfo entries as contact rows with an add-friend button and sends the add request
 * for a tapped entry. getView attaches a RequestAddClickListener to entries not yet marked
 * selected, and that listener calls sendFriendRequest. sendFriendRequest builds a
 * friend/add_friend request and hands NetRequest a RequestAddCallback. On success the callback
 * marks matching entries selected and refreshes the list, so the next bind shows the disabled
 * already-added state.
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
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.model.UserTypeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContactRequestAdapter2 extends BaseAdapter {
    Context context;
    List items;

    public ContactRequestAdapter2(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Called from RequestAddClickListener. The request pairs the target uid (fuid) with the
     * signed-in user's uid and token from NextApplication.currentUser, so a current user must be
     * set before any tap.
     */
    final void sendFriendRequest(UserTypeInfo user) {
        Map keypair = new HashMap<String, String>();
        keypair.put("fuid", user.getUid());
        keypair.put("uid", NextApplication.currentUser.getUid());
        JSONObject params = NetRequest.getInstance().buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), keypair);
        NetRequest.getInstance().request(params, new RequestAddCallback(this, user));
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
        // The raw list must hold UserTypeInfo objects, or this cast throws.
        UserTypeInfo user = (UserTypeInfo) items.get(position);
        RequestViewHolder holder = null;
        if (view == null) {
            holder = new RequestViewHolder();
            view = View.inflate(context, R.layout.item_msg_contact, null);
            holder.avatar = (ImageView) view.findViewById(R.id.item_avatar);
            holder.content = (TextView) view.findViewById(R.id.item_content);
            holder.times = (TextView) view.findViewById(R.id.item_times);
            holder.nickname = (TextView) view.findViewById(R.id.item_nickname);
            holder.agreeButton = (TextView) view.findViewById(R.id.item_msg_event_agree);
            view.setTag(holder);
        } else {
            holder = (RequestViewHolder) view.getTag();
        }

        String subtitle = "";
        String userName = user.getUsername();
        // Type 0 uses a fixed contact label and types 1 to 3 use the entry's own type text. Any
        // other type leaves the subtitle empty.
        switch (user.getType()) {
            case 0:
                subtitle = context.getResources().getString(R.string.rc_contact);
                break;
            case 1:
                subtitle = user.getTypeString();
                break;
            case 2:
                subtitle = user.getTypeString();
                break;
            case 3:
                subtitle = user.getTypeString();
                break;
            default:
                break;
        }

        // Every field and the button state are set on each bind because a recycled row may still
        // show a different entry.
        holder.times.setVisibility(View.GONE);
        NextApplication.displayImage(holder.avatar, user.getPic());
        holder.nickname.setText(userName);
        holder.content.setText(subtitle);
        holder.agreeButton.setVisibility(View.VISIBLE);
        // A selected entry gets a disabled grey button with no background. No listener is set in
        // this branch, and while the button is disabled it ignores taps, so a listener left from
        // an earlier bind of the row does not fire.
        if (user.isSelected()) {
            holder.agreeButton.setEnabled(false);
            holder.agreeButton.setText(R.string.already_add);
            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.gray_subtitlle));
            holder.agreeButton.setBackgroundResource(0);
        } else {
            holder.agreeButton.setEnabled(true);
            holder.agreeButton.setText(R.string.add_friends);
            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.agreeButton.setBackgroundResource(R.drawable.btn_red);
            // A fresh listener on each bind ties the button to this row's entry.
            holder.agreeButton.setOnClickListener(new RequestAddClickListener(this, user));
        }
        return view;
    }
}
