/*
 * Fills a list of P2pUserInfo passers, each row showing the nickname, pass count, gender-styled
 * age, avatar, last login time and an offline connection block. Rows are recycled through a
 * PasserViewHolder kept in the view tag, so child views are looked up once per inflated row. The
 * list is held as passed with no setter, and positions double as ids.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.List;

public class PasserAdapter extends BaseAdapter {
    
    private Context context = null;
    private List items = null;

    public PasserAdapter(Context context, List items){
            this.items = items;
            this.context = context;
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
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PasserViewHolder holder;
        if(convertView == null){

        	holder = new PasserViewHolder();
            convertView = View.inflate(context, R.layout.passer_item, null);

            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.passCount = (TextView)convertView.findViewById(R.id.passCount);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.image = (ImageView)convertView.findViewById(R.id.image);
            holder.passCountBody = (LinearLayout)convertView.findViewById(R.id.passCountBody);
            holder.offlineConnBody = (LinearLayout)convertView.findViewById(R.id.offlineConnBody);
            holder.age = (TextView)convertView.findViewById(R.id.age);
            convertView.setTag(holder);
        }else{
            holder = (PasserViewHolder) convertView.getTag();
        }

        P2pUserInfo chatEntry = (P2pUserInfo) items.get(position);

        holder.name.setText(chatEntry.getNickname());
        // The pass count is the user's unread value formatted into the passer_times string.
        holder.passCount.setText(context.getString(R.string.passer_times, chatEntry.getUnread()==0 ? 0 : chatEntry.getUnread()));
        holder.age.setText(chatEntry.getAge());
        AppUtils.setAgeStyle(chatEntry.getGender(),
				holder.age);
        NextApplication.displayImage(holder.image, "file://".concat(chatEntry.getAvatarPath()));
        AppUtils.setTimeText(context, holder.time,
				chatEntry.getLastLoginTime());
        // Muted users show the offline connection block, and the else branch hides it again on a
        // recycled row.
        if (chatEntry.isMuted()){
            holder.offlineConnBody.setVisibility(View.VISIBLE);
        }else{
            holder.offlineConnBody.setVisibility(View.GONE);
        }
        return convertView;
    }
}
