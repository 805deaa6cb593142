/*
 * Backs a grid of members followed by trailing action cells. With actions on, the last two
 * positions are an add cell and a delete-mode cell; otherwise only the last position is an add
 * cell. getView draws members from UserInfo entries and draws the action cells from fixed
 * drawables. It attaches a DiscussItemClickListener that routes taps back into onItemClick. The
 * editing flag is shared by onItemClick and getView: while editing, every member except the first
 * shows a delete badge, and a tap on a member is reported as a deletion. The list must already
 * hold entries for the action cells, because getCount is items.size().
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

public class DiscussGroupManageAdapter extends BaseAdapter {
	
	/**
	 * Raw list: member positions are cast to UserInfo, and the trailing action positions are never
	 * read as members.
	 */
	ArrayList items;
	private Context context;
	
	boolean hasActions;
	boolean editing = false;
	
	DiscussManageListener listener;
	
	public DiscussGroupManageAdapter(Context context, ArrayList objects, boolean hasActions, DiscussManageListener listener) {
		super();
		this.context = context;
		this.items = objects;
		this.hasActions = hasActions;
		this.listener = listener;
	}

	// 取消 减号显示
	final void onItemClick(int index) {
		 // Example with actions and 5 entries: members 0 to 2, add at 3, delete-mode at 4. While
		 // editing, tapping 3 or 4 leaves editing instead of acting, tapping 0 is ignored, and
		 // tapping 1 or 2 reports a deletion.
		 if (editing) {
			if(hasActions && index >= items.size() - 2){
				editing = false;
				notifyDataSetChanged();
			}else if (index >= items.size() - 1) {
				editing = false;
				notifyDataSetChanged();
			} else if (index == 0) {
				// 第一项不能删除
				return;
			} else {
				listener.onItemDeleted(index);
			}
		} else if(index == getAddIndex()){
			listener.onAddClicked();
		} else if(hasActions && index == getDeleteIndex()){
			editing = true;
			notifyDataSetChanged();
		} else {
			//点击查看成员
			listener.onItemClicked(index);
		}
	}
	
	// 有操作按钮时倒数第二项是添加，否则最后一项是添加
	public int getAddIndex(){
		return hasActions ? items.size() - 2 : items.size() - 1;
	}
	
	public UserInfo getMember(int index) {
		return (UserInfo)items.get(index);
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	
	/**
	 * Only stores the flag; the layout changes the next time the grid refreshes.
	 */
	public void setHasActions(boolean hasActions){
		this.hasActions = hasActions;
	}
	
	/**
	 * Always the last position; onItemClick consults it only when actions are on.
	 */
	public int getDeleteIndex() {
		return items.size() - 1;
	}

	/**
	 * Later positions shift down by one, and the refresh rebinds their click positions.
	 */
	public void removeItem(int index) {
		items.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Unlike the tap paths, this does not refresh the grid by itself.
	 */
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isEditing() {
		return editing;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussGridViewHolder discussGridHolder;
		if(convertView == null){
			 discussGridHolder = new DiscussGridViewHolder();
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     convertView = inflater.inflate(R.layout.discuss_group_manage_grid_item, null);
		     discussGridHolder.imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
		     discussGridHolder.textView = (TextView)convertView.findViewById(R.id.grid_item_text);
		     discussGridHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLayout);
		     convertView.setTag(discussGridHolder);
		}else {
			discussGridHolder = (DiscussGridViewHolder) convertView.getTag();
		}
		
	     // Action cells reuse the member layout, so the label is blanked and the image replaced by
	     // the add or delete drawable.
	     if(hasActions && position == items.size() - 1) {
			NextApplication.displayImage(discussGridHolder.imageView, null);
			discussGridHolder.imageView.setImageResource(R.drawable.discuss_del);
			discussGridHolder.textView.setText("");
		 } else if(hasActions && position == items.size() - 2){
			NextApplication.displayImage(discussGridHolder.imageView, null);
			discussGridHolder.imageView.setImageResource(R.drawable.discuss_add);
			discussGridHolder.textView.setText("");
		 } else if (position == items.size() - 1) {
			NextApplication.displayImage(discussGridHolder.imageView, null);
			discussGridHolder.imageView.setImageResource(R.drawable.discuss_add);
			discussGridHolder.textView.setText("");
		 } else {
				// 设置头像
			NextApplication.displayImage(discussGridHolder.imageView, ((UserInfo)items.get(position)).getThumb());
			discussGridHolder.textView.setText(((UserInfo)items.get(position)).getNickname());
		 }
		 
		 // Reset first, because a recycled cell may have been hidden while editing.
		 discussGridHolder.imageView.setVisibility(View.VISIBLE);
		 
		//处理编辑状态的小图标
	     if(editing){
	    	 discussGridHolder.deleteLayout.setVisibility(View.VISIBLE);
	    	 // While editing, the action cells are hidden entirely, leaving blanks that still
	    	 // receive the tap that ends editing.
	    	 if(hasActions){
	    		 if (position == items.size() - 1) {
		    		 discussGridHolder.imageView.setVisibility(View.INVISIBLE);
					 discussGridHolder.deleteLayout.setVisibility(View.INVISIBLE);
				 }
	    		 if(position == items.size() - 2){
		    		 discussGridHolder.imageView.setVisibility(View.INVISIBLE);
					 discussGridHolder.deleteLayout.setVisibility(View.INVISIBLE);
				 }
	    	 } else{
	    		 if (position == items.size() - 1) {
	    			 discussGridHolder.imageView.setVisibility(View.INVISIBLE);
					 discussGridHolder.deleteLayout.setVisibility(View.INVISIBLE);
				 }
	    	 }
			 if (position == 0) {// 第一项不能删除
				 discussGridHolder.deleteLayout.setVisibility(View.INVISIBLE);
			 }
		 } else{
			 discussGridHolder.deleteLayout.setVisibility(View.INVISIBLE);
			 discussGridHolder.imageView.setVisibility(View.VISIBLE);
		 }
	     // A fresh listener is made on each bind, since a recycled cell may now sit at a different
	     // position.
	     convertView.setOnClickListener(new DiscussItemClickListener(this,position));
		return convertView;
	}

}
