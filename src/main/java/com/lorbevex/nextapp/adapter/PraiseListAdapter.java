/*
 * Shows a list of users as rows of nickname, age, distance, time, address and avatar. Rows are
 * inflated once, and their child views are cached in a holder on the tag. Each bind fills them
 * from the UserVo at that position. setItems swaps the backing list and calls notifyDataSetChanged
 * so the rows rebind.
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
import com.lorbevex.nextapp.model.UserVo;

import java.util.List;

public class PraiseListAdapter extends BaseAdapter {

    private Context context = null;

    private List items = null;

    public PraiseListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, including one passed to setItems.
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder holder = null;
        if (convertView == null) {
            holder = new PraiseViewHolder();
            convertView = View.inflate(context, R.layout.praise_list_item, null);
            holder.nickname = (TextView) convertView.findViewById(R.id.praise_nickname);
            holder.age = (TextView) convertView.findViewById(R.id.praise_age);
            holder.distance = (TextView) convertView.findViewById(R.id.praise_distance);
            holder.time = (TextView) convertView.findViewById(R.id.praise_time);
            holder.address = (TextView) convertView.findViewById(R.id.praise_address);
            holder.avatar = (ImageView) convertView.findViewById(R.id.praise_avatar);
            convertView.setTag(holder);
        } else {
            holder = (PraiseViewHolder) convertView.getTag();
        }

        UserVo vo = (UserVo) items.get(position);
        holder.nickname.setText(vo.getNickname());
        holder.age.setText(String.valueOf(vo.getAge()));
        // The age text style is set from the gender by AppUtils.
        AppUtils.setAgeStyle(vo.getGender(), holder.age);
        try {
            // Distance shows only for a non-negative number. Empty gives a blank, and "-1" fails
            // the test and gives a blank. "NaN" fails too, since NaN compares false. "abc" throws
            // and the catch blanks it, while "2.5" shows as "2.5 km".
            if(TextUtils.isEmpty(vo.getDistance())) {
                holder.distance.setText("");
            }else if(!(Float.parseFloat(vo.getDistance())>=0)){
                holder.distance.setText("");
            }else {
                holder.distance.setText(String.valueOf(vo.getDistance()) + " km");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.distance.setText("");
        }
        // The time text is formatted from the dateline by AppUtils.
        AppUtils.setTimeText(context, holder.time, vo.getDateline());
        holder.address.setText(vo.getAddress());
        NextApplication.displayImage(holder.avatar, vo.getThumb());
        return convertView;
    }

}
