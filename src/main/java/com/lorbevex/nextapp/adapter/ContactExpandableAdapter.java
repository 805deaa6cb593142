/*
 * Backs an expandable contact list whose groups are GroupInfo objects and whose children are the
 * UserInfo entries in each group's user list. Group rows show the group name, a member count and
 * an open or closed icon. Child rows show avatar, name, age, distance and last login time. Every
 * bind attaches fresh click and long-click listeners that carry the current positions. Those
 * listeners forward to the group and child listeners held here, and either listener may be null.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.List;

public class ContactExpandableAdapter extends BaseExpandableListAdapter
{
	private List	groups;
	private Context	context;
	/**
	 * These are package-private so the row listener classes can read them; when one is null, the
	 * matching taps are ignored.
	 */
	GroupActionListener groupListener;
	ChildActionListener childListener;

	public ContactExpandableAdapter( List groups, Context context, GroupActionListener groupListener, ChildActionListener childListener )
	{
		this.groups = groups;
		this.context = context;
		this.groupListener = groupListener;
		this.childListener = childListener;
	}

	public void setGroups( List groups )
	{
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild( int groupPosition, int childPosition )
	{
		GroupInfo group = (GroupInfo) groups.get( groupPosition );
		return group.getUserList().get( childPosition );
	}

	@Override
	public long getChildId( int groupPosition, int childPosition )
	{
		// Child ids are only positions and hasStableIds returns false, so an id follows the row's
		// place in the list, not the contact.
		return childPosition;
	}

	@Override
	public View getChildView( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
	{
		AvatarTextHolder holder;
		if ( convertView == null )
		{
			holder = new AvatarTextHolder();
			convertView = View.inflate( context, R.layout.contact_child_item, null );
			holder.avatar = (ImageView) convertView.findViewById( R.id.invite_avatar );
			holder.nickname = (TextView) convertView.findViewById( R.id.nearby_nickname );
			// Holder fields map to views by these ids: address to nearby_age, age to
			// nearby_distance and distance to nearby_time. The bindings below rely on this
			// pairing.
			holder.address = (TextView) convertView.findViewById( R.id.nearby_age );
			holder.age = (TextView) convertView.findViewById( R.id.nearby_distance );
			holder.distance = (TextView) convertView.findViewById( R.id.nearby_time );
			convertView.setTag( holder );
		}
		else
		{
			holder = (AvatarTextHolder) convertView.getTag();
		}
		GroupInfo group = (GroupInfo) groups.get( groupPosition );
		UserInfo child = (UserInfo) group.getUserList().get( childPosition );
		try
		{
			// The distance shows with a km suffix only when it is non-empty and parses to a
			// non-negative number, so "2.5" becomes "2.5 km". A null or empty value, a negative
			// number, or text that fails to parse (caught below) clears the label.
			if ( !TextUtils.isEmpty( child.getDistance() ) && Float.parseFloat( child.getDistance() ) >= 0 )
			{
				holder.age.setText( child.getDistance() + " km" );
			}
			else
			{
				holder.age.setText( "" );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			holder.age.setText( "" );
		}
		AppUtils.setTimeText( context, holder.distance, child.getLastLoginTime() );
		holder.nickname.setText( child.getShowName() );
		holder.address.setText( child.getAge() + "" );
		AppUtils.setAgeText( child.getAge(), holder.address );
		NextApplication.displayImage( holder.avatar, child.getAvatar() );
		// Listeners are recreated on every bind because recycled views move between positions, and
		// each one carries the positions being bound now.
		convertView.setOnLongClickListener( new ChildLongClickListener( this, groupPosition, childPosition ) );
		convertView.setOnClickListener( new ChildClickListener( this, groupPosition, childPosition ) );
		return convertView;
	}

	@Override
	public int getChildrenCount( int groupPosition )
	{
		// Returns zero when there are no groups or when this group's user list is null; otherwise
		// it returns the list size.
		return groups == null ? 0 : ( (GroupInfo) groups.get( groupPosition ) ).getUserList() == null ? 0 : ( (GroupInfo) groups
				.get( groupPosition ) ).getUserList().size();
	}

	@Override
	public Object getGroup( int groupPosition )
	{
		return groups.get( groupPosition );
	}

	@Override
	public int getGroupCount()
	{
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId( int groupPosition )
	{
		return groupPosition;
	}

	@Override
	public View getGroupView( final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		AvatarRowHolder holder;
		if ( convertView == null )
		{
			holder = new AvatarRowHolder();
			convertView = View.inflate( context, R.layout.contact_group_item, null );
			holder.subtitleView = (TextView) convertView.findViewById( R.id.contact_group_child_count );
			holder.titleView = (TextView) convertView.findViewById( R.id.contact_group_name );
			holder.avatar = (ImageView) convertView.findViewById( R.id.contact_group_expand_icon );
			convertView.setTag( holder );
		}
		else
		{
			holder = (AvatarRowHolder) convertView.getTag();
		}
		GroupInfo group = (GroupInfo) groups.get( groupPosition );
		// The member count is the user list size, or "0" when that list is null.
		holder.subtitleView.setText( group.getUserList() != null ? group.getUserList().size() + "" : "0" );
		holder.titleView.setText( group.getGroupName() );
		if ( isExpanded )
		{
			holder.avatar.setImageResource( R.drawable.contact_open_tips );
		}
		else
		{
			holder.avatar.setImageResource( R.drawable.contact_close_tips );
		}
		// The click listener keeps whether the group was expanded at bind time and passes that to
		// onGroupToggle. The long-click listener skips the group whose gid is 1.
		convertView.setOnLongClickListener( new GroupLongClickListener( this, group, groupPosition ) );
		convertView.setOnClickListener( new GroupClickListener( this, isExpanded, groupPosition ) );
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable( int groupPosition, int childPosition )
	{
		return true;
	}
}
