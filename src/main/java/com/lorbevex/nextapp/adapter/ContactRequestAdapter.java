/*
 * Backs the list of friend requests, each a ChatMessage row with avatar, nickname, request text
 * and an agree button. The button's look follows the message's agree flag. A tap goes through
 * AgreeClickListener to agreeFriend, which sends a friend/agree_friend request. The
 * AgreeFriendCallback for that request marks the message agreed and refreshes this adapter.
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
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContactRequestAdapter extends BaseAdapter
{
	private List	items;
	/**
	 * Package-private so AgreeFriendCallback can show messages and open the chat with it; that
	 * callback casts it to Activity.
	 */
	Context			context;

	public ContactRequestAdapter( List items, Context context )
	{
		this.items = items;
		this.context = context;
	}

	/**
	 * Puts the requester's uid under fuid and the signed-in user's uid under uid, builds the
	 * request with the user's token through NetRequest and sends it. The result arrives in
	 * AgreeFriendCallback.
	 */
	void agreeFriend( final ChatMessage contact )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put( "fuid", contact.getUid() );
		params.put( "uid", NextApplication.currentUser.getUid() );
		JSONObject dataObj = NetRequest.getInstance()
				.buildParams( "friend", "agree_friend", NextApplication.currentUser.getToken(), params );
		NetRequest.getInstance().request( dataObj, new AgreeFriendCallback( this, contact ) );
	}

	public void setItems( List items )
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return items.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@SuppressWarnings( "deprecation" )
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		final ChatMessage contact = (ChatMessage) items.get( position );

		ContactRequestViewHolder holder;
		if ( convertView == null )
		{
			holder = new ContactRequestViewHolder();
			convertView = View.inflate( context, R.layout.item_msg_contact, null );
			holder.avatar = (ImageView) convertView.findViewById( R.id.item_avatar );
			holder.contentText = (TextView) convertView.findViewById( R.id.item_content );
			holder.timeText = (TextView) convertView.findViewById( R.id.item_times );
			holder.nicknameText = (TextView) convertView.findViewById( R.id.item_nickname );
			holder.agreeButton = (TextView) convertView.findViewById( R.id.item_msg_event_agree );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ContactRequestViewHolder) convertView.getTag();
		}
		String nickname = contact.getUserName();
		String avatarUrl = contact.getAvatarUrl();
		String content ;
		// Without share text, the content names the requester and the time label shows the message
		// time. With share text, the content quotes it and the time label shows fixed text instead
		// of a time.
		if(TextUtils.isEmpty(contact.getShareText())) {
			content = context.getResources().getString( R.string.message_contact_add_content, contact.getUserName() );
			AppUtils.setTimeText( context, holder.timeText, contact.getTime() );
		}else {


			content = context.getResources().getString(R.string.message_contact_add_content_share,contact.getShareText());
			holder.timeText.setText("想加你为好友");
		}


		NextApplication.displayImage( holder.avatar, avatarUrl );
		holder.nicknameText.setText( nickname );
		holder.contentText.setText( content );
		// Visibility and enabled state are reset on every bind, because a recycled row may still
		// carry another request's state, including a button disabled by an earlier tap.
		holder.agreeButton.setVisibility( View.VISIBLE );
		if ( contact.isAgree() )
		{
			holder.agreeButton.setText( R.string.agreeed );
			holder.agreeButton.setTextColor( context.getResources().getColor( R.color.gray_subtitlle ) );
			holder.agreeButton.setEnabled( false );
			// Removing the background leaves an agreed button as plain gray text.
			holder.agreeButton.setBackgroundDrawable( null );
		}
		else
		{
			holder.agreeButton.setEnabled( true );
			holder.agreeButton.setText( R.string.agree );
			holder.agreeButton.setTextColor( context.getResources().getColor( R.color.white ) );
			holder.agreeButton.setBackgroundResource( R.drawable.btn_red );
		}
		holder.agreeButton.setOnClickListener( new AgreeClickListener( this, holder, contact ) );
		return convertView;
	}
}
