package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.dating.HelpDatingLauncherUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * Opens the dating card or dialog that matches a contact message's type when its row is tapped.
 */
class ContactActionClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so ActionChoiceListener can reach the adapter's context and actions.
	 */
	final ChatMessageAdapter			owner;

	private final ChatMessage	contact;

	ContactActionClickListener( ChatMessageAdapter owner, ChatMessage contact )
	{
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onClick( View v )
	{
		final UserInfo left = new UserInfo();
		final UserInfo right = new UserInfo();
		final UserInfo center = new UserInfo();
		// Empty sex maps to 0, "1" maps to 1, and any other value maps to 2.
		int userSex = TextUtils.isEmpty( contact.getSex() ) ? 0 : "1".equals( contact.getSex() ) ? 1 : 2;
		switch ( contact.getType() )
		{
		// Type 100 puts the contact in the center. Direction 0 puts the current user on the left
		// and the sender on the right; any other direction swaps them.
		case 100:
		{
			center.setNickname( contact.getNickname() );
			center.setUid( contact.getUid() );
			center.setAvatarUrl( contact.getAvatarUrl() );
			center.setAge( contact.getAge() + "" );

			if ( contact.getDirection() == 0 )
			{
				left.setNickname( NextApplication.currentUser.getNickname() );
				left.setUid( NextApplication.currentUser.getUid() );
				left.setAvatarUrl( NextApplication.currentUser.getAvatarUrl() );
				left.setAge( NextApplication.currentUser.getAge() );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatarUrl( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{
				right.setNickname( NextApplication.currentUser.getNickname() );
				right.setUid( NextApplication.currentUser.getUid() );
				right.setAvatarUrl( NextApplication.currentUser.getAvatarUrl() );
				right.setAge( NextApplication.currentUser.getAge() );

				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatarUrl( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );
			}
			AppUtils.openDatingCard( owner.context, left, right, center, contact.getEventId(), contact.getDirection(), userSex, contact.getSceneType(), true );
			break;
		}
		// Types 101 and 102 put the current user in the center. Direction 0 puts the contact on
		// the left and the sender on the right; otherwise they swap.
		case 101:
		{
			center.setNickname( NextApplication.currentUser.getNickname() );
			center.setUid( NextApplication.currentUser.getUid() );
			center.setAvatarUrl( NextApplication.currentUser.getAvatarUrl() );
			center.setAge( NextApplication.currentUser.getAge() );
			if ( contact.getDirection() == 0 )
			{
				left.setNickname( contact.getNickname() );
				left.setUid( contact.getUid() );
				left.setAvatarUrl( contact.getAvatarUrl() );
				left.setAge( contact.getAge() + "" );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatarUrl( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{
				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatarUrl( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );

				right.setNickname( contact.getNickname() );
				right.setUid( contact.getUid() );
				right.setAvatarUrl( contact.getAvatarUrl() );
				right.setAge( contact.getAge() + "" );
			}
			// DatingUtils state must be filled before HelpDatingLauncherUI starts, because the
			// intent carries no extras.
			com.lorbevex.nextapp.model.DatingUserInfo user = new com.lorbevex.nextapp.model.DatingUserInfo();
			user.setUid(right.getUid());
			user.setNickname(right.getNickname());
			user.setAge(right.getAge());
			user.setAvatarUrl(right.getAvatarUrl());
			DatingUtils.getInstance().setUser(user);
			DatingUtils.getInstance().setDatingWithMe(false);
			DatingUtils.getInstance().setFriendId(left.getUid());
			DatingUtils.getInstance().setMainTitleAndContact(left.getAvatarUrl(), left.getNickname());
			DatingUtils.getInstance().setGuestType(left.getAge());
			owner.context.startActivity( new Intent( owner.context, HelpDatingLauncherUI.class ) );
			// Requires owner.context to be an Activity, or the cast throws.
			AppUtils.backToMain((Activity)owner.context, false);
			break;
		}
		case 102:
		{
			center.setNickname( NextApplication.currentUser.getNickname() );
			center.setUid( NextApplication.currentUser.getUid() );
			center.setAvatarUrl( NextApplication.currentUser.getAvatarUrl() );
			center.setAge( NextApplication.currentUser.getAge() );

			if ( contact.getDirection() == 0 )
			{
				left.setNickname( contact.getNickname() );
				left.setUid( contact.getUid() );
				left.setAvatarUrl( contact.getAvatarUrl() );
				left.setAge( contact.getAge() + "" );

				right.setNickname( contact.getFromNickname() );
				right.setUid( contact.getFromUid() );
				right.setAvatarUrl( contact.getFromAvatarUrl() );
				right.setAge( contact.getFromAge() );
			}
			else
			{

				right.setNickname( contact.getNickname() );
				right.setUid( contact.getUid() );
				right.setAvatarUrl( contact.getAvatarUrl() );
				right.setAge( contact.getAge() + "" );

				left.setNickname( contact.getFromNickname() );
				left.setUid( contact.getFromUid() );
				left.setAvatarUrl( contact.getFromAvatarUrl() );
				left.setAge( contact.getFromAge() );
			}
			// Unlike type 100, this passes a fixed 2 in place of userSex and false as the last
			// flag.
			AppUtils.openDatingCard( owner.context, left, right, center, contact.getEventId(), contact.getDirection(), 2, contact.getSceneType(), false );
			break;
		}
		default:
			// Any other type shows a choice dialog, and the answer goes to ActionChoiceListener.
			AudioDialogView.showDatingCard( owner.context, contact.getType(), contact, new ActionChoiceListener( this, contact ) );
			break;
		}
	}
}
