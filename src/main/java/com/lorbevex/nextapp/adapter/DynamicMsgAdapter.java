/*
 * Binds a list of DynamicMessage notifications to rows showing the sender's avatar, name and time,
 * the action text and a preview of the post concerned. The preview is the post image when one
 * exists, otherwise the quoted post text. setItems swaps the whole list and refreshes. Each row
 * gets a MsgAvatarClickListener bound to its message, which opens the sender's profile.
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
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DynamicMessage;

import java.util.List;

public class DynamicMsgAdapter extends BaseAdapter {

    Context context;
    private List items = null;

    public DynamicMsgAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    
    /**
     * The list must hold DynamicMessage objects, or this cast fails.
     */
    public DynamicMessage getItemAt(int index) {
    	return (DynamicMessage) items.get(index);
    }
    
    public void setItems(List imgs) {
    	this.items = imgs;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
    	MsgHolder holder = null;
        // Inflates a row and caches its child views in a MsgHolder tag for reuse.
        if (convertView == null) {
        	holder = new MsgHolder();
        	convertView = View.inflate(context, R.layout.item_dynamic_new_msg, null);
        	holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        	holder.image = (ImageView) convertView.findViewById(R.id.image);
        	holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
        	holder.comment = (TextView) convertView.findViewById(R.id.comment);
        	holder.content = (TextView) convertView.findViewById(R.id.content);
        	holder.times = (TextView) convertView.findViewById(R.id.times);
        	convertView.setTag(holder);
        } else {
        	holder = (MsgHolder) convertView.getTag();
        }
        
        DynamicMessage msg = (DynamicMessage) items.get(index);
        NextApplication.displayImage(holder.avatar, msg.getUserImage());
        // Shows exactly one of image and text. Both visibilities are set every time, because a
        // recycled row may carry the other state.
        if (!TextUtils.isEmpty(msg.getDynamicImage())) {
        	holder.image.setVisibility(View.VISIBLE);
        	NextApplication.displayImageBg(holder.image, msg.getDynamicImage());
        	holder.content.setVisibility(View.GONE);
        } else {
        	holder.content.setVisibility(View.VISIBLE);
        	holder.content.setText("\" " + msg.getDynamicContent() + "\" ");
        	holder.image.setVisibility(View.GONE);
        }
        // 1: comment, 2: reply, otherwise: like
        if (msg.getMsgType() == 1) {
        	// Smiley codes in the comment are replaced before display.
        	holder.comment.setText(NextApplication.dataManager.replaceSmileys(msg.getComment()));
        } else if (msg.getMsgType() == 2) {
        	String content = msg.getComment();
        	// With a reply name, the string resource combines the name and the comment; without
        	// one, the bare comment is shown.
        	if (!TextUtils.isEmpty(msg.getReplyName())) {
        		content = context.getResources().getString(R.string.dnm_repaly_content, msg.getReplyName(), msg.getComment());
        	}
        	holder.comment.setText(NextApplication.dataManager.replaceSmileys(content));
        } else {
        	holder.comment.setText("赞了动态");
        }
        holder.nickname.setText(msg.getUsername());
        // The time is divided by 1000 before formatting, dropping the remainder: 1500000000123
        // becomes 1500000000.
        AppUtils.setTimeText(context, holder.times, msg.getTime() / 1000L);
        // A new listener on each bind captures this row's message, so recycled rows never open the
        // wrong profile.
        holder.avatar.setOnClickListener(new MsgAvatarClickListener(this, msg));
        return convertView;
    }
}
