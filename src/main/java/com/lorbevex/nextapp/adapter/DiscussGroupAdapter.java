/*
 * Shows DiscussGroup entries as rows of group name, the current user's role, a comma-joined line
 * of member nicknames and an avatar view fed with the members. Rows are reused through a
 * DiscussGroupHolder kept in the view tag. setGroups swaps the list and asks the view to redraw.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.DiscussGroupImageView;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class DiscussGroupAdapter extends BaseAdapter {

    private Context context = null;
    private List groups = null;

    public DiscussGroupAdapter(Context ctx, List groups) {
        this.groups = groups;
        this.context = ctx;
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscussGroupHolder holder = null;
        if (convertView == null) {
            holder = new DiscussGroupHolder();
            convertView = View.inflate(context, R.layout.discuss_group_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.group_nickname);
            holder.type = (TextView) convertView.findViewById(R.id.group_type);
            holder.members = (TextView) convertView.findViewById(R.id.group_member);
            holder.avatar = (DiscussGroupImageView) convertView.findViewById(R.id.group_avatar);
            convertView.setTag(holder);
        } else {
            holder = (DiscussGroupHolder) convertView.getTag();
        }

        DiscussGroup group = (DiscussGroup) groups.get(position);
        holder.name.setText(group.getGroupName());

        // Builds the member line; the last nickname gets no trailing comma, so members A, B, C
        // give "A,B,C", and an empty member list gives an empty line.
        StringBuffer sb = new StringBuffer();
        boolean adminFlag = false;
        UserInfo member = null;
        for (int i = 0; i < group.getMembers().size(); i++) {
            member = (UserInfo) group.getMembers().get(i);
            // The first member is the group's admin
            if (i == 0 && NextApplication.currentUser.getUid().equals(member.getUid())) {
                adminFlag = true;
            }

            if (i == group.getMembers().size() - 1) {
                sb.append(member.getNickname());
            } else {
                sb.append(member.getNickname() + ",");
            }
        }
        // The admin label goes only to the first member; everyone else, including a user absent
        // from the group, gets the member label.
        if (adminFlag) {
            holder.type.setText("[管理员]");
        } else {
            holder.type.setText("[成员]");
        }
        holder.members.setText(sb.toString());
        // The whole member list is handed to the avatar view.
        holder.avatar.setMember(group.getMembers());
        return convertView;
    }
}
