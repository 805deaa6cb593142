/*
 * Shows ContactSource entries as rows of name text with an optional icon. Rows are reused through
 * a DatingSceneSecondHolder kept in the view tag. When showIcon is set, getView shows the icon and
 * lets setSourceIcon pick its drawable; otherwise the icon is removed with GONE. setSources swaps
 * the list and asks the view to redraw.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ContactSource;

import java.util.List;

public class DatingSceneSecondAdapter extends BaseAdapter {

    private Context context;
    private boolean showIcon;
    private List sources;

    public DatingSceneSecondAdapter(Context context, List sources) {
        this.context = context;
        this.sources = sources;
    }

    /**
     * Maps 0, 1 and 2 to three drawables; any other value leaves the image as it was, so a
     * recycled row can keep an earlier drawable.
     */
    private void setSourceIcon(ImageView view, int type) {
        switch (type) {
            case 0:
                view.setImageResource(R.drawable.icon_contact);
                break;
            case 1:
                view.setImageResource(R.drawable.icon_contact_txwb);
                break;
            case 2:
                view.setImageResource(R.drawable.icon_contact_sina_wb);
                break;
        }
    }

    public ContactSource getSource(int position) {
        return (ContactSource) sources.get(position);
    }

    public void setSources(List sources) {
        this.sources = sources;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return sources != null ? sources.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSource(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DatingSceneSecondHolder holder;
        if (convertView == null) {
            holder = new DatingSceneSecondHolder();
            convertView = View.inflate(context, R.layout.dating_scene_second_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (DatingSceneSecondHolder) convertView.getTag();
        }
        // The cast requires every element to be a ContactSource.
        ContactSource source = (ContactSource) sources.get(position);
        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
            setSourceIcon(holder.icon, position);
        } else {
            // Hiding here also covers recycled rows that had the icon visible.
            holder.icon.setVisibility(View.GONE);
        }
        holder.name.setText(source.getName());
        return convertView;
    }
}
